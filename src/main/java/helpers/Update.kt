package helpers

import P6.f_2
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.lorvenex.banglavoicetotext.MainActivity

class RateNowListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val manager = activity.reviewManager!!
        manager.requestReviewFlow().addOnSuccessListener { manager.launchReviewFlow(activity, it) }
        f_2.c()
    }
}

class RateCancelListener : View.OnClickListener {
    override fun onClick(view: View?) = f_2.c()
}

class UpdateHelper {
    var activity: MainActivity? = null
    var appUpdateManager: AppUpdateManager? = null
    var stateListener: UpdateStateListener? = null

    fun onUpdateInfo(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            appUpdateManager!!.startUpdateFlowForResult(info, activity!!, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), 100)
        }
    }
}

class UpdateStateListener(val helper: UpdateHelper) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Snackbar.make(helper.activity!!.findViewById(android.R.id.content), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
                .setAction("Restart") { helper.appUpdateManager!!.completeUpdate() }.show()
        }
    }
}
