/*
 * Builds MessagesViewModel objects for a Dagger graph from one held MessageRepository provider,
 * resolved only when get is called.
 */
package com.quanenix.box.ui.facelift.messages.list;

import com.quanenix.box.repository.MessageRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessagesViewModelFactory implements Factory<MessagesViewModel> {
  private final Provider<MessageRepository> provider;

  public MessagesViewModelFactory(Provider<MessageRepository> provider) {
    this.provider = provider;
  }

  @Override
  public MessagesViewModel get() {
    // Each call asks the provider again and constructs a fresh view model; nothing is cached here.
    return newInstance(provider.get());
  }

  public static MessagesViewModelFactory create(Provider<MessageRepository> provider) {
    return new MessagesViewModelFactory(provider);
  }

  /**
   * Static path for callers that already have a MessageRepository.
   */
  public static MessagesViewModel newInstance(MessageRepository messageRepository) {
    return new MessagesViewModel(messageRepository);
  }
}
