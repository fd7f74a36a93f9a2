/*
 * Writes the given ViewModelFactory straight into the viewModelFactory field of a NewsListFragment
 * instance.
 */
package com.quanenix.box.ui.facelift.news.list;

import com.quanenix.box.di.module.ViewModelFactory;

public final class NewsListFragmentMembersInjector {
    public static void injectViewModelFactory(NewsListFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
