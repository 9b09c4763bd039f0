package com.ixlanor.secondo.screens

import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixlanor.logger.warn
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPageTracker
import com.ixlanor.secondo.provider.analytics.page.NavigationDirection
import com.ixlanor.secondo.screens.details.Dismissible

/** The app's one activity: hosts the screens as a back stack of fragments keyed by their name. */
class MainActivity : AppCompatActivity(), MainController {
    private val analyticsPageTracker = AnalyticsPageTracker()

    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    private val Fragment.pageName: String
        get() = (this as? BaseFragment)?.name ?: javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = goBack()
        })
        if (savedInstanceState != null) {
            analyticsPageTracker.restoreState(savedInstanceState)
        } else {
            val root = DashboardFragment()
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, root, root.name).commitNow()
            analyticsPageTracker.track(NavigationDirection.Forward, root, clearStack = true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        analyticsPageTracker.saveState(outState)
    }

    override fun gotoNextFragment(fragment: Fragment, replace: Boolean) {
        val fragmentManager = supportFragmentManager
        if (replace && fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStackImmediate()
        fragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment.pageName)
            .addToBackStack(fragment.pageName)
            .commit()
        fragmentManager.executePendingTransactions()
        analyticsPageTracker.track(NavigationDirection.Forward, fragment)
    }

    override fun goBack() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
            return
        }
        when (val top = currentFragment) {
            is Dismissible -> top.dismiss { popBack { popBackStackImmediate() } }
            else -> popBack { popBackStackImmediate() }
        }
    }

    override fun popUntilFragment(name: String) {
        if (currentFragment?.pageName == name) return
        // The root screen is not on the back stack: popping until a name that is not there ends at the root.
        popBack { if (!popBackStackImmediate(name, 0)) popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
    }

    override fun showErrorWithName(message: Int, name: String) {
        warn(name) { getString(message) }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun popBack(pop: FragmentManager.() -> Unit) {
        supportFragmentManager.pop()
        currentFragment?.let { analyticsPageTracker.track(NavigationDirection.Backward, it) }
    }
}
