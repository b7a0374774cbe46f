/*
 * Base activity that inflates a layout, turns its toolbar into the support action bar and hosts
 * fragments in one container view. onCreate must run first: it sets the content view, stores the
 * fragment manager that getCurrentFragment and every FragmentNavigator rely on, then wires the
 * toolbar. Fragments are swapped through navigators built by createNavigator. onBackPressed lets a
 * BackHandler fragment pop the fragment back stack before the default back handling runs.
 */
package app.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Simple name of the runtime subclass, not of BaseActivity, so log lines show which screen
	 * wrote them.
	 */
	public final String tag = getClass().getSimpleName();
	private Toolbar toolbar = null;
	private TextView titleView = null;
	private FragmentManager fragmentManager;
	

	/**
	 * The layout from getLayoutId must contain the toolbar and title views; findViewById returns
	 * null otherwise and the setText call throws. The title view shows the toolbar's title because
	 * the action bar's own title is switched off below.
	 */
	private void setupToolbar() {
		toolbar = findViewById( getToolbarId() );
		setSupportActionBar( toolbar );
		titleView = findViewById( getTitleId() );
		titleView.setText( toolbar.getTitle() );

		// The toolbar's navigation icon goes through the same back logic as the system back key.
		toolbar.setNavigationOnClickListener( v -> {
			onBackPressed();
		} );

		// configure the action bar backed by the toolbar
		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null ) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			// The bar starts hidden; BaseFragment.setTitleShown shows it again for fragments that
			// want a title.
			actionBar.hide();
		}
	}


	/**
	 * Id hooks: a subclass that overrides getLayoutId overrides these too, so they match the views
	 * in its own layout.
	 */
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
	 * Returns whatever fragment sits in the container, or null when none has been added yet.
	 */
	protected Fragment getCurrentFragment() {
		return fragmentManager.findFragmentById( getContainerId() );
	}


	// Builds and commits fragment transactions on this activity's fragment manager.
	protected class FragmentNavigator implements Navigator {
		private FragmentTransaction transaction = null;
		private Fragment fragment = null;
		/**
		 * Used as the fragment tag on add or replace; a null fragment leaves the previous name in
		 * place.
		 */
		private String fragmentName = "";

		/**
		 * Chooses add over replace in commit; replace first removes the fragments already in the
		 * container.
		 */
		private boolean addMode = false;
		/**
		 * Kept apart from transactionName so that setTransactionName(null) still puts the
		 * transaction on the back stack, just without a name.
		 */
		private boolean hasTransactionName = false;
		private String transactionName = null;


		// included animations ...
		private int animationStyle = 0;
		private int[] enterExitAnims = new int[2];
		private int[] popExitAnims = new int[2];


		public FragmentNavigator() {}


		@Override
		public Navigator setFragment(Fragment fragment) {
			if (fragment != null) {
				fragmentName = fragment.getClass().getSimpleName();
			}
			this.fragment = fragment;
			return this;
		}


		@Override
		public void popTo(String fragmentName) throws NavigationException {
			if (fragmentManager.getBackStackEntryCount() <= 0) throw new NavigationException( ErrorCode.StackIsEmpty );
			// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE: entries are popped down to and
			// including the one added under this name, which is the transaction name given to
			// addToBackStack, not the fragment tag.
			fragmentManager.popBackStack( fragmentName, 1 );
		}



		@Override
		public Navigator setTransactionName(String transactionName) {
			hasTransactionName = true;
			this.transactionName = transactionName;
			return this;
		}


		@Override
		public void commit() throws NavigationException {
			if (fragment == null) throw new NavigationException( ErrorCode.FragmentIsNull );

			// A new transaction is begun on each call, so the same builder settings can be
			// committed again.
			FragmentTransaction transaction = fragmentManager.beginTransaction();

			// Without setTransactionName the change skips the back stack, so back and
			// onBackPressed cannot undo it later.
			if (hasTransactionName) transaction.addToBackStack( transactionName );
			if (animationStyle > 0) {
				if ( animationStyle == 1 ) {
					transaction.setCustomAnimations(enterExitAnims[0], enterExitAnims[1]);
				} else {
					transaction.setCustomAnimations(enterExitAnims[0],enterExitAnims[1],popExitAnims[0],popExitAnims[1]);
				}
			}
			if (addMode) {
				transaction.add(getContainerId(), fragment, fragmentName);
				transaction.commit();
			} else {
				transaction.replace(getContainerId(), fragment, fragmentName);
				transaction.commit();
			}
		}

		@Override
		public void back() throws NavigationException {
			if (fragmentManager.getBackStackEntryCount() <= 0) throw new NavigationException( ErrorCode.StackIsEmpty );
			// Pops only the top entry; like the commit, the pop is scheduled by the fragment
			// manager rather than run at once.
			fragmentManager.popBackStack();

		}
	} // EO FragmentNavigator



	@Override
	public void onBackPressed() {
		Fragment fragment = getCurrentFragment();
		// give the current fragment a chance to handle the back press ...
		if (fragment instanceof BackHandler && ((BackHandler)fragment).handlesBackPress()) {
			try {
				// Only StackIsEmpty can come from back; with zero back stack entries the default
				// back handling then takes over.
				createNavigator().back();
			} catch (NavigationException ex) {
				if (ex.matches( ErrorCode.StackIsEmpty )) {
					Log.d(tag, ex.getMessage() );
					super.onBackPressed();
				}
			}
		} else {
			// Fragments that are not BackHandlers, or whose handlesBackPress returns false, get
			// the default back handling.
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		// The layout must be set before setupToolbar looks up views, and fragmentManager before
		// any navigator or getCurrentFragment call.
		setContentView( getLayoutId() );
		fragmentManager = getSupportFragmentManager();
		setupToolbar();
	}

	public void setToolbarTitle(int resId) {
		// titleView stays null until setupToolbar runs in onCreate, so earlier calls are ignored.
		if ( titleView != null ) {
			titleView.setText( resId );
		}
	}

	protected int getLayoutId() {
		return LayoutIds.activity_base;
	};


	/**
	 * A new navigator per call, so builder state from one navigation never carries into the next.
	 */
	public Navigator createNavigator() {
		return new FragmentNavigator();
	}
}
