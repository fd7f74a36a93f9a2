/*
 * Builds and holds the app's object graph by hand. The constructor is private and takes the two
 * modules, so builder() is the only way to get a component. Shared services are lazy properties,
 * each made once on first use and built from earlier ones: appResources, then profileManager, then
 * the two network APIs. Provider wrappers let the view model factories ask for those services
 * later, and ViewModelFactory maps each view model class to one of them. The inject methods put
 * that factory, and for some screens shared services, straight into fragment and activity fields.
 */
package com.quanenix.box.di

import androidx.lifecycle.ViewModel
import com.quanenix.box.AppDatabase
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.data.settings.SettingsSource
import com.quanenix.box.di.module.AppModule
import com.quanenix.box.di.module.NetworkModule
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.network.PaymentApiService
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.profile.ProfileManagerImpl
import com.quanenix.box.repository.MessageRepository
import com.quanenix.box.repository.MessageRepositoryImpl
import com.quanenix.box.ui.facelift.addresses.*
import com.quanenix.box.ui.facelift.auth.login.*
import com.quanenix.box.ui.facelift.auth.register.*
import com.quanenix.box.ui.facelift.auth.restore.*
import com.quanenix.box.ui.facelift.indications.*
import com.quanenix.box.ui.facelift.invoice.*
import com.quanenix.box.ui.facelift.main.*
import com.quanenix.box.ui.facelift.menu.*
import com.quanenix.box.ui.facelift.messages.list.*
import com.quanenix.box.ui.facelift.news.list.*
import com.quanenix.box.ui.facelift.partner.detail.*
import com.quanenix.box.ui.facelift.partner.list.*
import com.quanenix.box.ui.facelift.payment.*
import com.quanenix.box.ui.facelift.phonebook.*
import com.quanenix.box.ui.facelift.phonebook.repository.PhoneBookRepository
import com.quanenix.box.ui.facelift.phonebook.repository.PhoneBookRepositoryImplFactory
import com.quanenix.box.ui.facelift.phonebook.repository.local.PhoneBookLocalSource
import com.quanenix.box.ui.facelift.phonebook.repository.local.PhoneBookLocalSourceFactory
import com.quanenix.box.ui.facelift.qr.ScanActivity
import com.quanenix.box.ui.facelift.qr.ScanActivityInjector
import com.quanenix.box.ui.facelift.request.create.*
import com.quanenix.box.ui.facelift.request.detail.*
import com.quanenix.box.ui.facelift.request.history.*
import com.quanenix.box.ui.facelift.request.rate.*
import com.quanenix.box.ui.facelift.settings.*
import com.quanenix.box.ui.facelift.splash.*
import com.quanenix.box.util.AppResources
import javax.inject.Provider

/**
 * The app's AppComponent, written by hand in place of a generated one: one instance each of the
 * shared services, the view model factories of every screen, and the members injectors.
 */
class AppComponentImpl private constructor(
    appModule: AppModule,
    networkModule: NetworkModule
) : AppComponent {

    /**
     * Kotlin's lazy delegate is synchronized by default, so even concurrent first reads create
     * only one AppResources. GlobalState.preferences reads this same instance.
     */
    val appResources: AppResources by lazy { appModule.provideSharedManager() }
    /**
     * provideDatabase runs only when the Provider { database } lambda given to
     * PhoneBookLocalSourceFactory is first invoked, not when the component is built.
     */
    private val database: AppDatabase by lazy { appModule.provideDatabase() }
    /**
     * Reading profileManager first forces appResources. GlobalState.user and MainActivity get this
     * same instance.
     */
    val profileManager: ProfileManager by lazy { ProfileManagerImpl(appResources) }
    /**
     * Both API clients are built from profileManager, so the first network use also creates the
     * profile manager and the preferences behind it.
     */
    private val remoteApi: RemoteApi by lazy { networkModule.provideApi(profileManager) }
    private val paymentApi: PaymentApiService by lazy { networkModule.providePaymentApi(profileManager) }
    /**
     * One SettingsRepository serves the main, menu, splash and push token view models through
     * settingsProvider. The same instance is injected directly into MainActivity, MenuFragment,
     * MainFragment and ScanActivity.
     */
    private val settingsSource: SettingsSource by lazy { SettingsRepository(remoteApi, appResources) }
    /**
     * MainFragment and MessagesViewModel share this one repository.
     */
    private val messageRepository: MessageRepository by lazy { MessageRepositoryImpl(remoteApi) }

    /**
     * Each Provider reads its lazy property on every get(), so creating the providers builds no
     * service, and repeated get() calls return the same instance.
     */
    private val appResourcesProvider = Provider { appResources }
    private val profileProvider = Provider { profileManager }
    private val remoteApiProvider = Provider { remoteApi }
    private val settingsProvider = Provider { settingsSource }
    /**
     * Phone book chain: the local source's factory gets preferences and the database as providers,
     * and its provider is then handed to the repository factory together with the remote API.
     */
    private val phoneBookLocalProvider: Provider<PhoneBookLocalSource> =
        PhoneBookLocalSourceFactory.create(appResourcesProvider, Provider { database }) as Provider<PhoneBookLocalSource>
    private val phoneBookProvider: Provider<PhoneBookRepository> =
        PhoneBookRepositoryImplFactory.create(phoneBookLocalProvider, remoteApiProvider) as Provider<PhoneBookRepository>

    /**
     * Kept below every provider field because Kotlin runs property initializers top to bottom;
     * declared earlier, the map would capture providers that are still null. Each view model class
     * is paired with the provider that builds it, and the cast on the map is unchecked at run
     * time. PushTokenViewModel comes from ShellViewModelFactory, and StartViewModel comes from
     * SplashPresenterFactory's shared instance, which takes no dependencies.
     */
    @Suppress("UNCHECKED_CAST")
    private val viewModelFactory = ViewModelFactory(
        mapOf<Class<out ViewModel>, Provider<out ViewModel>>(
            AddressViewModel::class.java to AddressViewModelFactory.create(remoteApiProvider),
            LoginViewModel::class.java to LoginViewModelFactory.create(remoteApiProvider, profileProvider),
            RegistrationViewModel::class.java to RegistrationViewModelFactory.create(remoteApiProvider, profileProvider),
            RestorePasswordViewModel::class.java to RestorePasswordViewModelFactory.create(remoteApiProvider, profileProvider),
            IndicationViewModel::class.java to IndicationViewModelFactory.create(profileProvider, remoteApiProvider),
            InvoiceViewModel::class.java to InvoiceViewModelFactory.create(profileProvider, remoteApiProvider),
            MainViewModel::class.java to MainViewModelFactory.create(settingsProvider),
            PushTokenViewModel::class.java to ShellViewModelFactory.create(settingsProvider, remoteApiProvider),
            MenuViewModel::class.java to MenuViewModelFactory.create(settingsProvider, profileProvider),
            MessagesViewModel::class.java to MessagesViewModelFactory.create(Provider { messageRepository }),
            NewsViewModel::class.java to NewsViewModelFactory.create(remoteApiProvider),
            PartnerDetailViewModel::class.java to PartnerDetailViewModelFactory.create(remoteApiProvider, profileProvider),
            PartnerListViewModel::class.java to PartnerListViewModelFactory.create(remoteApiProvider),
            PaymentViewModel::class.java to PaymentViewModelFactory.create(Provider { paymentApi }, profileProvider),
            PhoneBookViewModel::class.java to PhoneBookPresenterFactory.create(phoneBookProvider),
            RequestViewModel::class.java to RequestViewModelFactory.create(remoteApiProvider, profileProvider),
            RequestDetailViewModel::class.java to RequestDetailViewModelFactory.create(remoteApiProvider),
            RequestHistoryViewModel::class.java to RequestHistoryViewModelFactory.create(remoteApiProvider),
            RequestRateViewModel::class.java to RequestRateViewModelFactory.create(remoteApiProvider),
            SettingsViewModel::class.java to SettingsViewModelFactory.create(remoteApiProvider, profileProvider),
            SplashViewModel::class.java to SplashViewModelFactory.create(appResourcesProvider, settingsProvider, profileProvider),
            StartViewModel::class.java to SplashPresenterFactory.getInstance()
        ) as Map<Class<out ViewModel>, Provider<ViewModel>>
    )

    /**
     * Most screens receive only the shared viewModelFactory, so they all draw their view models
     * from the same map.
     */
    override fun inject(target: SettingsFragment) = SettingsFragmentInjector.injectViewModelFactory(target, viewModelFactory)

    /**
     * Besides the factory, MenuFragment gets the same settingsSource instance that the menu view
     * model receives.
     */
    override fun inject(target: MenuFragment) {
        MenuFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
        MenuFragmentMembersInjector.injectSettingsStore(target, settingsSource)
    }

    override fun inject(target: LoginFragment) = LoginFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)

    /**
     * MainActivity receives three members. Its profileManager is the one the login, registration
     * and settings view models also use.
     */
    override fun inject(target: MainActivity) {
        MainActivityMembersInjector.injectViewModelFactory(target, viewModelFactory)
        MainActivityMembersInjector.injectSettingsStore(target, settingsSource)
        MainActivityMembersInjector.injectProfileManager(target, profileManager)
    }

    override fun inject(target: NewsListFragment) = NewsListFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)

    /**
     * If no earlier screen touched messageRepository or settingsSource, this injection creates
     * them.
     */
    override fun inject(target: MainFragment) {
        MainFragmentMembersInjector.injectMessageRepository(target, messageRepository)
        MainFragmentMembersInjector.injectSettingsStore(target, settingsSource)
        MainFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
    }

    override fun inject(target: RequestFragment) = RequestFragmentInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: RequestHistoryFragment) = RequestHistoryFragmentInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: RequestRateFragment) = RequestRateFragmentInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: RequestDetailFragment) = RequestDetailFragmentInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: PaymentFragment) = PaymentFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: InvoiceFragment) = InvoiceFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: IndicationsFragment) = IndicationsFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: RegistrationFaceliftFragment) = RegistrationFaceliftFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: RestorePassFragment) = RestorePassFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
    /**
     * ScanActivity receives only settingsSource and no view model factory.
     */
    override fun inject(target: ScanActivity) = ScanActivityInjector.injectSettings(target, settingsSource)
    override fun inject(target: StartFragment) = StartFragmentInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: SplashActivity) = SplashActivityInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: PhoneBookFragment) = PhoneBookFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: PartnerListFragment) = PartnerListFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: PartnerDetailFragment) = PartnerDetailFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: MessagesFragment) = MessagesFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)
    override fun inject(target: AddressFragment) = AddressFragmentMembersInjector.injectViewModelFactory(target, viewModelFactory)

    /**
     * Holds the AppModule until build(). NetworkModule needs no input and is created fresh there.
     */
    private class Builder : AppComponent.ComponentBuilder {
        private var appModule: AppModule? = null

        // Returns the builder itself so module(...).build() can be chained. A second call replaces
        // the stored module.
        override fun module(appModule: AppModule): AppComponent.ComponentBuilder = apply { this.appModule = appModule }

        // Calling build() before module() throws IllegalStateException with this message, rather
        // than creating a component that has no AppModule.
        override fun build(): AppComponent =
            AppComponentImpl(checkNotNull(appModule) { "AppModule must be set" }, NetworkModule())
    }

    companion object {
        /**
         * Because Builder is private, builder().module(...).build() is the only way to create a
         * component, and that is how GlobalState does it.
         */
        @JvmStatic
        fun builder(): AppComponent.ComponentBuilder = Builder()
    }
}
