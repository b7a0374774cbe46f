package app.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.a_2;
import androidx.appcompat.app.m;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.D;
import androidx.fragment.app.i;
import androidx.fragment.app.o;

public class BaseActivity extends m {
	/**
	 * getClass() is the runtime class, so subclasses log under their own simple name.
	 */
	public final String tag = getClass().getSimpleName();
	private Toolbar toolbar = null;
	private TextView titleView = null;
	private o fragmentManager;
	

	/**
	 * Must run after setContentView, since findViewById only searches the inflated layout. If the
	 * title id is missing, titleView is null and the setText below throws.
	 */
	private void setupToolbar() {
		toolbar = findViewById( getToolbarId() );
		a( toolbar );
		titleView = findViewById( getTitleId() );
		titleView.setText( toolbar.getTitle() );

		// Routes the toolbar's navigation click through onBackPressed so fragment back handling
		// applies to it too.
		toolbar.setNavigationOnClickListener( v -> {
			onBackPressed();
		} );

		// configure the action bar backed by the toolbar
		a_2 actionBar = m();
		// Without a non-null actionBar the configuration is skipped and the toolbar stays as
		// inflated.
		if ( actionBar != null ) {
			actionBar.f(false);
			actionBar.d(true);
			actionBar.g(true);
			actionBar.i();
		}
	}


	protected int getToolbarId() {
		return ResourceIds.main_bar;
	}

	protected int getTitleId() {
		return ResourceIds.main_bar_title;
	}

	protected int getContainerId() {
		return ResourceIds.main_container;
	}


	/**
	 * fragmentManager is assigned in onCreate, so calling this earlier throws
	 * NullPointerException.
	 */
	protected i getCurrentFragment() {
		return fragmentManager.a( getContainerId() );
	}


	// Builds and commits fragment transactions on this activity's fragment manager.
	protected class FragmentNavigator implements Navigator {
		private D transaction = null;
		private i fragment = null;
		private String fragmentName = "";

		private boolean addMode = false;
		private boolean hasTransactionName = false;
		private String transactionName = null;


		// included animations ...
		private int animationStyle = 0;
		private int[] enterExitAnims = new int[2];
		private int[] popExitAnims = new int[2];


		public FragmentNavigator() {}


		@Override
		public Navigator setFragment(i fragment) {
			// A null fragment keeps the previous fragmentName; commit() rejects it anyway.
			if (fragment != null) {
				fragmentName = fragment.getClass().getSimpleName();
			}
			this.fragment = fragment;
			return this;
		}


		@Override
		public void popTo(String fragmentName) throws NavigationException {
			// Throws StackIsEmpty when fragmentManager.b() is zero or below, letting callers fall
			// back to the default back behaviour.
			if (fragmentManager.b() <= 0) throw new NavigationException( ErrorCode.StackIsEmpty );
			fragmentManager.a( fragmentName, 1 );
		}



		@Override
		public Navigator setTransactionName(String transactionName) {
			// The flag is set even for a null name, so a null name is still passed to the
			// transaction.
			hasTransactionName = true;
			this.transactionName = transactionName;
			return this;
		}


		@Override
		public void commit() throws NavigationException {
			// Checked before building the transaction, so nothing is started for a missing
			// fragment.
			if (fragment == null) throw new NavigationException( ErrorCode.FragmentIsNull );

			D transaction = fragmentManager.a();

			if (hasTransactionName) transaction.a( transactionName );
			if (animationStyle > 0) {
				if ( animationStyle == 1 ) {
					transaction.a(enterExitAnims[0], enterExitAnims[1]);
				} else {
					transaction.a(enterExitAnims[0],enterExitAnims[1],popExitAnims[0],popExitAnims[1]);
				}
			}
			if (addMode) {
				// The fragment's simple class name is passed with it in both branches.
				transaction.a(getContainerId(), fragment, fragmentName);
				transaction.a();
			} else {
				transaction.b(getContainerId(), fragment, fragmentName);
				transaction.a();
			}
		}

		@Override
		public void back() throws NavigationException {
			// Same emptiness check as popTo, so both report StackIsEmpty in the same way.
			if (fragmentManager.b() <= 0) throw new NavigationException( ErrorCode.StackIsEmpty );
			fragmentManager.e();

		}
	} // EO FragmentNavigator



	@Override
	public void onBackPressed() {
		i fragment = getCurrentFragment();
		// give the current fragment a chance to handle the back press ...
		if (fragment instanceof BackHandler && ((BackHandler)fragment).handlesBackPress()) {
			try {
				createNavigator().back();
			} catch (NavigationException ex) {
				// StackIsEmpty means the navigator had nothing to go back to, so the default
				// behaviour runs instead.
				if (ex.matches( ErrorCode.StackIsEmpty )) {
					Log.d(tag, ex.getMessage() );
					super.onBackPressed();
				}
			}
		} else {
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		// The layout has to be set before setupToolbar looks up its views.
		setContentView( getLayoutId() );
		// Assigned before setupToolbar and before any navigator can be created, since both depend
		// on fragmentManager.
		fragmentManager = i();
		setupToolbar();
	}

	public void setToolbarTitle(int resId) {
		// Before setupToolbar has run, titleView is null and the call does nothing.
		if ( titleView != null ) {
			titleView.setText( resId );
		}
	}

	/**
	 * An overriding layout must still contain the ids returned by getToolbarId, getTitleId and
	 * getContainerId.
	 */
	protected int getLayoutId() {
		return LayoutIds.activity_base;
	};


	/**
	 * Returns a new navigator on every call; BaseFragment keeps the one it receives.
	 */
	public Navigator createNavigator() {
		return new FragmentNavigator();
	}
}
