/*
 * Runs the news list screen: it attaches the adapter to a RecyclerView, observes the view model's
 * news and loading state, and reloads on swipe. The view model comes from a provider tied to this
 * fragment's view model store, so each createViewModel call returns the same instance while that
 * store lives. Tapping an item opens the detail screen, passing the item's body as its argument.
 */
package com.quanenix.box.ui.facelift.news.list

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.pojo.News
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.domovoi.R

class NewsListFragment : BaseFragment<NewsViewModel>(R.layout.fragment_news_facelift) {
    /**
     * This must be set through inject before createViewModel runs, because reading an unset
     * lateinit property throws.
     */
    lateinit var viewModelFactory: ViewModelFactory
    private val adapter = NewsListAdapter {
        navigateToDetail(it)
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun createViewModel(): NewsViewModel {
        return ViewModelProvider(viewModelStore, viewModelFactory).get(NewsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.newsToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<RecyclerView>(ViewIds.newsList).adapter = adapter
        val model = createViewModel()
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are attached again when a new view is created.
        model.getNews().observe(viewLifecycleOwner, Observer {
            showNews(it)
        })
        model.getNewsLoading().observe(viewLifecycleOwner, Observer {
            showProgress(it)
        })
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)
            .setOnRefreshListener {
                refreshNews()
            }
    }

    override fun clearViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun refreshNews() {
        createViewModel().loadNews()
    }

    private fun navigateToDetail(news: News) {
        findNavController().navigate(R.id.newsDetailFragment, bundleOf("body_key" to news.body))
    }

    private fun showNews(list: List<News>) {
        adapter.submitList(list)
    }

    private fun showProgress(show: Boolean) {
        // The swipe spinner is turned off here whatever the loading value is. Loading is shown
        // instead by swapping the visibility of the progress bar and the list.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)
            .isRefreshing = false
        requireView().findViewById<ProgressBar>(ViewIds.progress)
            .visibility = if (show) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.newsList)
            .visibility = if (show) View.GONE else View.VISIBLE
    }
}
