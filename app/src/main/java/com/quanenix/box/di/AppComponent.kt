/*
 * Dagger component that builds its object graph from AppModule and NetworkModule and fills the
 * @Inject fields of the listed activities and fragments. The builder needs the AppModule instance
 * passed through module() before build(), because that module takes the Application in its
 * constructor. NetworkModule has a no-argument constructor, so Dagger can create it on its own. A
 * screen gets its dependencies only once it calls its inject overload on an instance of this
 * component.
 */
package com.quanenix.box.di

import com.quanenix.box.di.module.AppModule
import com.quanenix.box.di.module.NetworkModule
import com.quanenix.box.ui.facelift.addresses.AddressFragment
import com.quanenix.box.ui.facelift.auth.login.LoginFragment
import com.quanenix.box.ui.facelift.auth.register.RegistrationFaceliftFragment
import com.quanenix.box.ui.facelift.auth.restore.RestorePassFragment
import com.quanenix.box.ui.facelift.indications.IndicationsFragment
import com.quanenix.box.ui.facelift.invoice.InvoiceFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.main.MainFragment
import com.quanenix.box.ui.facelift.menu.MenuFragment
import com.quanenix.box.ui.facelift.messages.list.MessagesFragment
import com.quanenix.box.ui.facelift.news.list.NewsListFragment
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.box.ui.facelift.partner.list.PartnerListFragment
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.box.ui.facelift.phonebook.PhoneBookFragment
import com.quanenix.box.ui.facelift.qr.ScanActivity
import com.quanenix.box.ui.facelift.request.create.RequestFragment
import com.quanenix.box.ui.facelift.request.detail.RequestDetailFragment
import com.quanenix.box.ui.facelift.request.history.RequestHistoryFragment
import com.quanenix.box.ui.facelift.request.rate.RequestRateFragment
import com.quanenix.box.ui.facelift.settings.SettingsFragment
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.box.ui.facelift.splash.StartFragment
import dagger.Component

@Component(
    modules = [
        AppModule::class,
        NetworkModule::class]
)
interface AppComponent {

    /**
     * Dagger's generated build() throws IllegalStateException if module() was not called first,
     * since it cannot construct AppModule without an Application.
     */
    @Component.Builder
    interface ComponentBuilder {
        fun build(): AppComponent

        fun module(appModule: AppModule): ComponentBuilder
    }

    /**
     * Dagger picks the inject overload by the argument's static type and fills only the fields
     * declared on that type and its supertypes. A new screen therefore needs its own overload
     * here; passing it as a parent type leaves its own fields null.
     */
    fun inject(target: SettingsFragment)
    fun inject(target: MenuFragment)
    fun inject(target: LoginFragment)
    fun inject(target: MainActivity)
    fun inject(target: NewsListFragment)
    fun inject(target: MainFragment)
    fun inject(target: RequestFragment)
    fun inject(target: RequestHistoryFragment)
    fun inject(target: RequestRateFragment)
    fun inject(target: RequestDetailFragment)
    fun inject(target: PaymentFragment)
    fun inject(target: InvoiceFragment)
    fun inject(target: IndicationsFragment)
    fun inject(target: RegistrationFaceliftFragment)
    fun inject(target: RestorePassFragment)
    fun inject(target: ScanActivity)
    fun inject(target: StartFragment)
    fun inject(target: SplashActivity)
    fun inject(target: PhoneBookFragment)
    fun inject(target: PartnerListFragment)
    fun inject(target: PartnerDetailFragment)
    fun inject(target: MessagesFragment)
    fun inject(target: AddressFragment)

}
