/*
 * Serves the bottom menu list from settings and, as a side effect of construction, registers the
 * device's push token with the server. The Firebase instance ID lookup runs asynchronously. On
 * success its token is sent through RemoteApi and the subscription is passed to addDisposable,
 * while both outcomes are only logged.
 */
package com.quanenix.box.ui.facelift.main

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.data.settings.SettingsSource
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import io.reactivex.functions.Consumer

/**
 * Constructing it, as on the first pushTokenViewModel read in MainActivity, starts the token
 * upload, so the upload runs once per instance.
 */
class PushTokenViewModel(settings: SettingsSource, api: RemoteApi) : BaseViewModel() {
    
    private val menuItemsData: MutableLiveData<List<BottomMenu>> =
        MutableLiveData<List<BottomMenu>>()
    private val settings: SettingsSource
    
    init {
        this.settings = settings
        val source = settings.bottomMenu
        // The menu list is read from settings only here and is not re-read by this class.
        menuItemsData.value =source
        val instanceId = FirebaseInstanceId.getInstance()
        // A failed task or a null token ends without any request.
        instanceId.instanceId.addOnCompleteListener(OnCompleteListener { task: Task<InstanceIdResult> ->
            // Проверяем, была ли задача выполнена успешно
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }
            
            // Получение токена
            val token = task.result?.token
            // Использование токена для дальнейших действий, например, отправка на сервер
            if (token != null) {
                addDisposable(
                    api.sendPushToken(token).subscribe(
                        PushSuccessConsumer.successConsumer,
                        PushFailureConsumer.failureConsumer
                    )
                )
            }
        })

    }
    
    val menuItems: LiveData<List<BottomMenu>>
        get() = menuItemsData
    
    /**
     * Each consumer keeps no state and only writes a fixed debug line, so the one shared instance
     * in its companion object serves every subscription.
     */
    private class PushSuccessConsumer : Consumer<BaseResponse> {
        companion object {
            val successConsumer: PushSuccessConsumer =
                PushSuccessConsumer()
        }
        
        @Throws(Throwable::class)
        override fun accept(response: BaseResponse?) {
            Log.d("SEND PUSH", "send: success ")
            
        }
    }
    
    private class PushFailureConsumer : Consumer<Throwable> {
        companion object {
            val failureConsumer: PushFailureConsumer =
                PushFailureConsumer()
        }
        
        @Throws(Throwable::class)
        override fun accept(error: Throwable) {
            Log.d("SEND PUSH", "send: failed ")
            
        }
    }
}
