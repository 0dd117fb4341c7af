// Stands in for the support library's Fragment (android.support.v4.app.Fragment). Each one owns a platform
// android.app.Fragment (Host) that the activity's fragment manager runs: it calls onCreateView (the view is then
// attached into its container), onActivityCreated, and routes options and context menus back to this fragment.
package android.support.v4.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
	Host host = new Host(this);

	public void setArguments(Bundle args) {
		host.setArguments(args);
	}

	public final Bundle getArguments() {
		return host.getArguments();
	}

	public void setHasOptionsMenu(boolean hasMenu) {
		host.setHasOptionsMenu(hasMenu);
	}

	public final FragmentActivity getActivity() {
		return (FragmentActivity) host.getActivity();
	}

	public final FragmentManager getFragmentManager() {
		android.app.FragmentManager manager = host.getFragmentManager();
		return manager == null ? null : new FragmentManager(manager);
	}

	public View getView() {
		return host.getView();
	}

	public void startActivity(Intent intent) {
		host.startActivity(intent);
	}

	public void registerForContextMenu(View view) {
		host.registerForContextMenu(view);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		host.platformCreateContextMenu(menu, v, menuInfo);
	}

	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}

	/** The platform fragment that does the work; public and static so the platform can recreate it. */
	public static final class Host extends android.app.Fragment {
		private static final String OWNER = "android.support.v4.app.Fragment:class";
		Fragment owner;

		public Host() {
		}

		Host(Fragment owner) {
			this.owner = owner;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (owner == null && savedInstanceState != null) {
				// Recreated by the platform after its activity was destroyed: make the owner anew.
				try {
					owner = (Fragment) Class.forName(savedInstanceState.getString(OWNER)).getConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				owner.host = this;
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putString(OWNER, owner.getClass().getName());
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return owner.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			owner.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			owner.onCreateOptionsMenu(menu, inflater);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			return owner.onOptionsItemSelected(item);
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			owner.onCreateContextMenu(menu, v, menuInfo);
		}

		@Override
		public boolean onContextItemSelected(MenuItem item) {
			return owner.onContextItemSelected(item);
		}

		void platformCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}
}
