/*
 * Hosts the main screen. After Dagger injection it observes PushTokenViewModel for bottom-menu
 * entries, then restyles and fills the BottomNavigationView from them. It also hides that menu
 * while the soft keyboard is open. Menu clicks and scan results go through a lazily built
 * MainScreenNavigator bound to the newNavController host. onActivityResult routes by request code:
 * a scanner result stores pay data and opens the payment screen, and two other codes hand their
 * result Intent to the PaymentFragment inside the nav host.
 */
package com.quanenix.box.ui.facelift.main

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.integration.android.IntentIntegrator
import com.quanenix.box.GlobalState
import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.data.settings.SettingsSource
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.ui.facelift.main.util.BottomMenuBuilder
import com.quanenix.box.ui.facelift.main.util.ColorParser
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.domovoi.R
import javax.inject.Inject

class MainActivity : AppCompatActivity(R.layout.main_activity) {
    
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    
    @Inject
    lateinit var profileManager: ProfileManager
    
    /**
     * Built on first use rather than in onCreate, so the NavController lookup runs only when a
     * menu click or an activity result needs it, after the layout has been set.
     */
    private val navigator: MainScreenNavigator by lazy {
        MainScreenNavigator(Navigation.findNavController(this, R.id.newNavController), this)
    }
    lateinit var layoutListener: KeyboardVisibilityListener
    
    @Inject
    lateinit var globalSettings: SettingsSource
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val component = GlobalState.getInstance().appComponent
        // Must run before pushTokenViewModel is read below, because that getter uses the injected
        // viewModelFactory; reading it first would throw UninitializedPropertyAccessException.
        injectDependencies(component)
        
        val viewModel = pushTokenViewModel
        // Bound to the activity lifecycle, so updateBottomMenu runs once the activity is started
        // and again whenever a new list is set.
        viewModel.menuItems.observe(this) { menuItems: List<BottomMenu> ->
            updateBottomMenu(menuItems)
        }
        
        
        val menu = findViewById<BottomNavigationView>(R.id.bottomNavMenu)
        // A negative attribute means not checked, so the first row matches unchecked items and the
        // second matches checked ones; both map to the same color, so selection leaves label color
        // unchanged unless updateBottomMenu overrides it.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        
        val colors = intArrayOf(
            resources.getColor(R.color.default_bottom_nav_text_color),
            resources.getColor(R.color.default_bottom_nav_text_color)
        )
        val myColorList = ColorStateList(states, colors)
        menu.itemTextColor = myColorList
        
        // Получаем корень вью
        val root = findViewById<ConstraintLayout>(R.id.root)
        // The callback only toggles the bottom menu: GONE while the keyboard counts as open,
        // VISIBLE otherwise.
        layoutListener =
            KeyboardVisibilityListener(root) { keyboardShown: Boolean ->
                findViewById<BottomNavigationView>(R.id.bottomNavMenu).setVisibility(
                    if (keyboardShown)
                        View.GONE
                    else
                        View.VISIBLE
                )
            }
        val viewTreeObserver = findViewById<View>(R.id.root).viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }
    
    /**
     * Each read builds a new ViewModelProvider, but it is backed by the activity's viewModelStore,
     * so repeated reads return the same PushTokenViewModel instance.
     */
    val pushTokenViewModel: PushTokenViewModel
        get() {
            val viewModelProvider =
                ViewModelProvider(viewModelStore, viewModelFactory)
            return viewModelProvider[PushTokenViewModel::class.java]
        }
    
    fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }
    
    /**
     * Runs for each menu list the view model emits: it applies colors from globalSettings, hands
     * the click handler and items to BottomMenuBuilder, then strips the large label's padding.
     */
    private fun updateBottomMenu(menuItems: List<BottomMenu>) {
        val bnView = findViewById<BottomNavigationView>(R.id.bottomNavMenu)
        bnView.setBackgroundColor(
            ColorParser.parseColorOrDefault(
                globalSettings.colors?.bottomMenuBgColor,
                "#FFFFFF"
            )
        )
        
        val textColor = globalSettings.colors?.bottomMenuTextColor
        // Without a configured text color, the ColorStateList set in onCreate stays; with one,
        // text and icons both get that single color for every state, with black passed as the
        // default.
        if (textColor != null) {
            val sc = ColorParser.parseColorOrDefault(textColor, "#000000")
            findViewById<BottomNavigationView>(R.id.bottomNavMenu)!!.itemTextColor =
                ColorStateList.valueOf(sc)
            findViewById<BottomNavigationView>(R.id.bottomNavMenu)!!.itemIconTintList =
                ColorStateList.valueOf(sc)
        }
        
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottomNavMenu)
        // Each click navigates with the clicked item, and the lambda then returns false to
        // BottomMenuBuilder.
        BottomMenuBuilder.populateMenu(
            { item ->
                navigator.navigateToLink(item, true)
                false
            },
            bottomNav, // Здесь экземпляр BottomNavMenu
            menuItems
        )
        // navigation_bar_item_large_label_view is the Material label view for the selected item.
        // The safe cast skips the padding reset when it is absent.
        val labelView = bottomNav.findViewById<View>(R.id.navigation_bar_item_large_label_view) as? TextView
        if (labelView != null) labelView.setPadding(0, 0, 0, 0)
    }
    
    /**
     * Класс для обработки появления и исчезновния клавиатуры и скрытия нижнего меню
     */
    class KeyboardVisibilityListener(
        view: View,
        private val onKeyboardStateChange: (Boolean) -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        private val contentView: View = view
        private var keyboardShown = false
        /**
         * Runs on every layout pass and compares the height below the visible frame to 15% of the
         * root height: with a 2000 px root and a frame bottom of 1200, 800 > 300 means shown; with
         * a bottom of 1950, 50 < 300 means hidden. The callback fires only when this state flips,
         * and since it starts false, a first pass with the keyboard hidden fires nothing.
         */
        override fun onGlobalLayout() {
            val rect = Rect()
            contentView.getWindowVisibleDisplayFrame(rect) // Get visible display frame
            val screenHeight: Int = contentView.rootView.height
            
            // Calculate the difference in screen height
            val keyboardHeight = screenHeight - rect.bottom
            
            // Determine if the keyboard is shown
            val shown = keyboardHeight > screenHeight * 0.15
            if (keyboardShown != shown) {
                keyboardShown = shown
                onKeyboardStateChange(keyboardShown)
            }
        }
    }
    
    // Метод для обработки результатов, полученных из активити
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A parsed result with contents saves them as pay data and opens paymentFragment with the
        // same contents as arguments; otherwise the else branch runs.
        if (requestCode == SCAN_QR_CODE_REQUEST_CODE) {
            val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (result != null && result.contents != null) {
                // Обработка содержимого QR- или штрих-кода
                profileManager.setPayData(result.contents)
                navigator.navigateTo(
                    R.id.paymentFragment,
                    PaymentFragment.createArguments(result.contents)
                )
            } else {
                // The text of the result Intent's data picks the screen to pop back to; with no
                // Intent the text is "null", which matches neither case, so nothing happens.
                when (data?.data.toString()) {
                    "invoices" ->{
                        navigator.popBackStack(R.id.invoiceFragment)
                    }
                    "hand" ->{
                        navigator.popBackStack(R.id.paymentFragment)
                    }
                }
            }
        }
        
        // Delivers the Intent to the first PaymentFragment among the nav host's children; nothing
        // happens if the first top-level fragment is not a NavHostFragment or no PaymentFragment
        // is attached.
        if (requestCode == 4681 && data != null && resultCode == Activity.RESULT_OK) {
            val navHostFragment = supportFragmentManager.fragments.firstOrNull() as? NavHostFragment
            navHostFragment?.let {
                val fragment = it.childFragmentManager.fragments
                    .filterIsInstance<PaymentFragment>()
                    .firstOrNull()
                fragment?.startPaymentProcess(data)
            }
        }
        
        // Same lookup as above, but the Intent goes to handlePaymentIdExtra; both branches require
        // RESULT_OK and a non-null Intent.
        if (requestCode == 4684 && data != null && resultCode == Activity.RESULT_OK) {
            val navHostFragment = supportFragmentManager.fragments.firstOrNull() as? NavHostFragment
            navHostFragment?.let {
                val fragment = it.childFragmentManager.fragments
                    .filterIsInstance<PaymentFragment>()
                    .firstOrNull()
                fragment?.handlePaymentIdExtra(data)
            }
        }
    }
    
    companion object {
        private const val SCAN_QR_CODE_REQUEST_CODE = 49374
    }
}
