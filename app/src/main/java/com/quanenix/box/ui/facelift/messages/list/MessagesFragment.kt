/*
 * Shows the message list. The view model's LiveData feeds the adapter through submitList. A tapped
 * message goes to the view model to be marked read before the adapter shows it as read. The
 * toolbar's navigation button steps back one destination in the navigation graph.
 */
package com.quanenix.box.ui.facelift.messages.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.pojo.Message
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.domovoi.R
import javax.inject.Inject

/**
 * The notifications list: unread messages stand out, and tapping one marks it read.
 */
class MessagesFragment : BaseFragment<MessagesViewModel>(R.layout.messages_fragment) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The adapter is a property of the fragment, not of its view, so the same instance is
     * reattached whenever the view is recreated.
     */
    private val adapter = MessagesAdapter {
        markAsRead(it)
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun createViewModel(): MessagesViewModel {
        // This is called on each use. ViewModelProvider returns the instance already held in
        // viewModelStore, so onViewCreated and markAsRead share one view model and its single
        // load.
        return ViewModelProvider(viewModelStore, viewModelFactory).get(MessagesViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.messagesToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<RecyclerView>(R.id.messagesList).adapter = adapter
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view does not gain a second observer.
        createViewModel().messages.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })
    }

    override fun clearViews() {
    }

    private fun markAsRead(message: Message) {
        // The adapter calls the listener before it sets read to 1. The view model's read != 1
        // check therefore sees the old value, and only a message that was unread is sent.
        createViewModel().markAsRead(message)
    }
}
