// Stands in for the in-app billing helper's result (a.k = IabResult): a response code (0 = OK) and a message.
package a;

public class k {
	private final int response;
	private final String message;

	k(int response, String message) {
		this.response = response;
		this.message = message;
	}

	/** isSuccess */
	public boolean b() {
		return response == 0;
	}

	/** isFailure */
	public boolean c() {
		return !b();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
