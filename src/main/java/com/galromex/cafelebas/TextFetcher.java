/*
 * Downloads the body of a URL with a blocking HTTP GET on the calling thread and returns it as one
 * string. On any exception it logs the error under the tag InputStream and returns an empty
 * string. A null content stream yields a fixed message instead. The constructor only stores the
 * context, callback and progress flag.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TextFetcher {
	ResultCallback callback;
	boolean showProgress;
	Context context;

	public TextFetcher(Context context, ResultCallback callback,
			boolean showProgress) {
		super();
		this.context = context;
		this.callback = callback;
		this.showProgress = showProgress;
	}

	/**
	 * Line breaks are dropped, so a body of "a\nb" becomes "ab". Bytes are decoded with the
	 * platform default charset, and the stream is closed after the last line.
	 */
	private static String readAll(InputStream inputStream) throws IOException {
		String toReturn = "";
		BufferedReader buff = new BufferedReader(new InputStreamReader(
				inputStream));
		String line;
		while ((line = buff.readLine()) != null) {
			toReturn += line;
		}
		inputStream.close();
		return toReturn;

	}

	public static String fetchText(String url) {
		String toReturn = "";
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);

			InputStream stream = response.getEntity().getContent();
			if (stream != null) {
				toReturn = readAll(stream);
			} else {
				toReturn = "Did not work!";
			}

		} catch (Exception e) {
			Log.d("InputStream", e.toString());
		}
		return toReturn;
	}

}
