/*
 * Provides a test screen with two actions. button2 issues an HTTPS GET and shows the reply's msg
 * field in the content TextView. btnPermission requests camera, audio and storage permissions
 * through a lazily built PermissionUtil. System permission results arriving in
 * onRequestPermissionsResult are forwarded to that same instance.
 */
package com.synenix.xy.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper.OnHttpListener
import com.synenix.xy.R
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.PermissionUtil

import org.json.JSONObject

class TestUIActivity : AppCompatActivity() {

    //申请权限的permissionUtil工具类
    private val permissionUtil by lazy {
        PermissionUtil(
            this,
            listOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA)
        )
    }



    /**
     * Sends a GET to the test path with no parameters and hands the reply to showHttpResult.
     */
    private fun TestUIActivity.onTestButtonClick(activity: TestUIActivity, view: View) {
        AppAsyncHttpHelper.httpsGet("/app/test/lsz.php",null , OnHttpListener<JSONObject>{ success, obj ->
            showHttpResult(activity, success, obj!!)
        })
    }

    /**
     * success is not consulted, so a failed request still writes whatever msg the body holds.
     */
    private fun showHttpResult(activity: TestUIActivity, success: Boolean, obj: JSONObject) {
        var textView = activity.findViewById<TextView>(R.id.content)
        textView.setText(obj.optString("msg"))
    }

    /**
     * Matches on the view's id; only btnPermission is handled, so any other id or a null view does
     * nothing.
     */
    fun onClick(view: View?) {
        when(view?.id) {
            R.id.btnPermission -> {
                permissionUtil.launch(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ){ _, deniedList, allGranted, necessaryGranted ->
                    if (allGranted) {
                        ApplicationUtil.showToast(
                            this,
                            "All permissions have been obtained"
                        )
                    } else if (necessaryGranted && permissionUtil.shouldFinish(deniedList)){
                        finish()
                    } else {
                        ApplicationUtil.showToast(
                            this,
                            "Necessary permissions have been obtained"
                        )
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_u_i)

        // Clicks on button2 run the HTTP test, passing the clicked view through.
        findViewById<Button>(R.id.button2).setOnClickListener {
            onTestButtonClick(this, it)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The base implementation runs first, then the same arguments are handed to
        // permissionUtil.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //获取权限时的回调
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
