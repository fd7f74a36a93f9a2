package com.quanenix.box.ui.facelift.invoice;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.profile.ProfileManager;
import h.a.d;

/**
 * ProfileManager comes first and RemoteApi second throughout, the reverse of the auth factories.
 */
public final class InvoiceViewModelFactory implements d<InvoiceViewModel> {
  private final i.a.a<ProfileManager> firstProvider;

  private final i.a.a<RemoteApi> secondProvider;

  public InvoiceViewModelFactory(i.a.a<ProfileManager> firstProvider,
      i.a.a<RemoteApi> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public InvoiceViewModel get() {
    // Both providers are read on every call, so each get returns a new InvoiceViewModel.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static InvoiceViewModelFactory create(i.a.a<ProfileManager> firstProvider,
      i.a.a<RemoteApi> secondProvider) {
    return new InvoiceViewModelFactory(firstProvider, secondProvider);
  }

  public static InvoiceViewModel newInstance(ProfileManager profileManager, RemoteApi remoteApi) {
    return new InvoiceViewModel(profileManager, remoteApi);
  }
}
