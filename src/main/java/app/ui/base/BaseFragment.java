/*
 * Base fragment that inflates getLayoutId, then, once the host activity exists, shows or hides its
 * action bar and home button as isTitleShown and isHomeEnabled say. Back navigation goes through a
 * navigator cached from the host, which must be a BaseActivity because it is cast to one.
 * handlesBackPress returns true, so BaseActivity pops the fragment back stack on back.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements BackHandler {
	public final String tag = getClass().getSimpleName();
	private Navigator navigator = null;
	
	
	public abstract int getLayoutId();


	@Override
	public void onAttach(Context context) {
		super.onAttach( context );
	}

@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated( savedInstanceState );
		// Failures are only printed, so a host without an action bar still starts; with both
		// defaults false the bar stays hidden.
		try {
			setTitleShown( isTitleShown() );
			setHomeEnabled( isHomeEnabled() );
		} catch (NavigationException ex) {
			ex.printStackTrace();
		}
	}

@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
	}


	public abstract int getTitleRes();

	public boolean isTitleShown() {
		return false;
	}

	public boolean isHomeEnabled() {
		return false;
	}

	protected void setHomeEnabled(boolean visible) throws NavigationException {
		if (getActivity() == null ) throw new NavigationException( ErrorCode.ActivityIsNull );
		ActionBar actionBar = ( (AppCompatActivity) getActivity() ).getSupportActionBar();
		if ( actionBar == null ) throw new NavigationException( ErrorCode.ActionBarIsNull );
		// Needs the support action bar that BaseActivity builds from its toolbar; without it
		// ActionBarIsNull is thrown.
		actionBar.setHomeButtonEnabled( visible );
		actionBar.setDisplayHomeAsUpEnabled( visible );
	}


	protected void setTitleShown(boolean visible) throws NavigationException {
		if (getActivity() == null ) throw new NavigationException( ErrorCode.ActivityIsNull );
		BaseActivity activity = (BaseActivity) getActivity();
		ActionBar actionBar = activity.getSupportActionBar();
		if ( actionBar == null ) throw new NavigationException( ErrorCode.ActionBarIsNull );
		if (visible) {
			actionBar.show();
			// BaseActivity turns off the action bar's own title display, so the title is also put
			// into the toolbar's title view.
			actionBar.setTitle( getTitleRes() );
			activity.setToolbarTitle( getTitleRes() ); // for toolbar
		} else actionBar.hide();
	}


	protected void navigateBack() {
		try {
			getNavigator().back();
		} catch ( NavigationException ex) {
			Log.d( tag, ex.getMessage() );
			// With an empty stack the host's onBackPressed runs; it finds the stack still empty
			// and falls back to the default back handling.
			if ( ex.matches( ErrorCode.StackIsEmpty ) ) {
				if ( getActivity() != null) {
					getActivity().onBackPressed();
				}
			}
		}
	}


	// lazily obtains the navigator from the hosting BaseActivity
	protected Navigator getNavigator() throws NavigationException {
		// Cached after the first call, so ActivityIsNull can only be thrown while the fragment is
		// detached on that first call.
		if (navigator == null) {
			if (getActivity() == null) throw new NavigationException( ErrorCode.ActivityIsNull );
			navigator = ( (BaseActivity) getActivity() ).createNavigator();
		}
		return navigator;
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate( getLayoutId(), container, false );
	}

	@Override
	public boolean handlesBackPress() {
		// Subclasses return false to skip the fragment back stack and get the activity's default
		// back handling.
		return true;
	}



}
