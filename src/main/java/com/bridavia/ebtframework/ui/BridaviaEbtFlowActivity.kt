package com.bridavia.ebtframework.ui

import android.content.ComponentName
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.bridavia.ebtframework.EbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.core.Framework
import com.bridavia.ebtframework.core.FrameworkAccess
import com.bridavia.ebtframework.data.source.NoFlightProvider
import com.bridavia.ebtframework.model.EligibilityCallback
import com.bridavia.ebtframework.ui.enable_permissions.EnablePermissionsFragment
import com.bridavia.ebtframework.ui.location_disabled.LocationDisabledFragment

/**
 * Host of one bag tag flow: a NavHostFragment whose graph starts at the flow's screen (eventFragment)
 * and holds the permission and location screens and the register flow. Closing hands the results
 * to the host app's ResultCallback and ends the flow.
 */
abstract class BridaviaEbtFlowActivity : EdgeToEdgeActivity(), EligibilityCallback {

    /** The flow's own screen. */
    protected abstract val flowScreen: Class<out Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Flows started by intent, without a check-in, use the framework without flights.
        if (Framework.instance == null) {
            Framework.init(applicationContext, NoFlightProvider.NONE, null)
        }
        super.onCreate(savedInstanceState)
    }

    /** Shows the flow's screens; until then the activity shows what it is waiting for. */
    protected fun showFlow() {
        if (supportFragmentManager.findFragmentById(R.id.bridavia_nav_host) != null) return
        setContentView(FragmentContainerView(this).apply { id = R.id.bridavia_nav_host })
        val navHost = NavHostFragment()
        supportFragmentManager.beginTransaction().replace(R.id.bridavia_nav_host, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val navController = navHost.navController
        val provider = navController.navigatorProvider
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        fun screen(id: Int, screen: Class<out Fragment>) = fragments.createDestination().apply {
            this.id = id
            className = screen.name
        }
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        graph.addDestination(screen(R.id.eventFragment, flowScreen))
        graph.addDestination(screen(R.id.enablePermissionsFragment, EnablePermissionsFragment::class.java))
        graph.addDestination(screen(R.id.permission_location_disabled, EnablePermissionsFragment::class.java))
        graph.addDestination(screen(R.id.permission_bluetooth_disabled, EnablePermissionsFragment::class.java))
        graph.addDestination(screen(R.id.locationDisabledFragment, LocationDisabledFragment::class.java))
        graph.addDestination(provider.getNavigator(ActivityNavigator::class.java).createDestination().apply {
            id = R.id.registerEbtFlow
            setComponentName(ComponentName(this@BridaviaEbtFlowActivity, BridaviaRegisterEbtActivity::class.java))
        })
        graph.startDestination = R.id.eventFragment
        navController.graph = graph
    }

    fun closeFramework() {
        EbtFramework.getInstance()?.resultCallback?.onResult(FrameworkAccess.framework.library.getUpdatedEbtInfoList())
        finish()
    }

    override fun onEligible() = closeFramework()
}
