package com.quanenix.box.ui.facelift.indications;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.profile.ProfileManager;
import h.a.d;

/**
 * Unlike the auth factories, ProfileManager comes first and RemoteApi second in the fields, create
 * and newInstance alike.
 */
public final class IndicationViewModelFactory implements d<IndicationViewModel> {
  private final i.a.a<ProfileManager> firstProvider;

  private final i.a.a<RemoteApi> secondProvider;

  public IndicationViewModelFactory(i.a.a<ProfileManager> firstProvider,
      i.a.a<RemoteApi> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public IndicationViewModel get() {
    // The two provider types differ, so swapping them here would not compile; each get builds a
    // new IndicationViewModel.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static IndicationViewModelFactory create(i.a.a<ProfileManager> firstProvider,
      i.a.a<RemoteApi> secondProvider) {
    return new IndicationViewModelFactory(firstProvider, secondProvider);
  }

  public static IndicationViewModel newInstance(ProfileManager profileManager, RemoteApi remoteApi) {
    return new IndicationViewModel(profileManager, remoteApi);
  }
}
