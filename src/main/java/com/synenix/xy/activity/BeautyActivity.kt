/*
 * Hosts a camera preview with live face-beauty rendering. onCreate builds a CameraRenderer on the
 * sf_camera surface. Its GL callbacks load the face AI processor and beauty settings when the
 * surface is created and release the render kit when the surface is destroyed. A
 * FaceBeautyDataFactory bound to FaceBeautyControlView switches rendering on or off, and a tap
 * drives FUCamera focus and a CameraFocus marker. The lifecycle callbacks reach the renderer only
 * after setup has finished.
 */
package com.synenix.xy.activity

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.faceunity.core.camera.FUCamera
import com.faceunity.core.entity.FUCameraConfig
import com.faceunity.core.entity.FURenderFrameData
import com.faceunity.core.entity.FURenderInputData
import com.faceunity.core.entity.FURenderOutputData
import com.faceunity.core.enumeration.FUAITypeEnum
import com.faceunity.core.faceunity.FUAIKit
import com.faceunity.core.faceunity.FURenderKit
import com.faceunity.core.listener.OnGlRendererListener
import com.faceunity.core.renderer.CameraRenderer
import com.synenix.xy.R
import com.synenix.xy.databinding.ActivityBeautyBinding
import com.synenix.xy.faceunity.DemoConfig
import com.synenix.xy.faceunity.FaceBeautyDataFactory
import com.synenix.xy.faceunity.control.CameraFocus
import com.synenix.xy.faceunity.control.FaceBeautyControlView
import com.synenix.xy.faceunity.source.FUUtils
import com.synenix.xy.faceunity.source.FaceBeautyData
import com.synenix.xy.faceunity.source.FaceBeautySource
import com.synenix.xy.faceunity.source.FunctionConfigModel
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.PermissionUtils

class BeautyActivity : BaseActivity() {
    /**
     * Set only after initCameraAndBeauty returns. onPause, onResume and onDestroy check it before
     * touching cameraRenderer, which is null until then.
     */
    private var initialized: Boolean = false

    /*Faceunity 加载与初始化*/
    protected var mMainHandler: Handler? = null

    /*Faceunity 核心代码*/
    private var cameraRenderer: CameraRenderer? = null /*进行相机预览的渲染器*/
    protected var mFUConfig: FUCameraConfig = FUCameraConfig() /*进行相机相关的配置*/
    protected var mFURenderKit: FURenderKit = FURenderKit.getInstance() /*全局的渲染资源管理类*/
    protected var mFUAIKit: FUAIKit = FUAIKit.getInstance() /*全局的AI能力类*/

    /* 美颜展示与动画切换 */
    private var faceBeautyDataFactory: FaceBeautyDataFactory? = null

    /* 美颜参数数据类 */
    private var faceBeautyData: FaceBeautyData? = null

    /* 功能带开关的Model，页面展示UI修改使用 */
    private var functionConfig: FunctionConfigModel? = null


    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding =
            DataBindingUtil.setContentView<ActivityBeautyBinding>(this, R.layout.activity_beauty)
        binding.lifecycleOwner = this
        // Used only to post and cancel the focus-marker reset on the main thread.
        mMainHandler = Handler()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) /*保持亮屏*/

        //设置窗口亮度
        val layoutParams = window.attributes
        // Window brightness runs from 0 to 1, so 0.70f asks for 70% brightness for this window
        // only.
        layoutParams.screenBrightness = 0.70f
        window.attributes = layoutParams


        initCameraAndBeauty()
        initialized = true
    }

    /* 相机与美颜初始化 */
    private fun initCameraAndBeauty() {

        /* 相机控制渲染器 */
        cameraRenderer = CameraRenderer(findViewById(R.id.sf_camera), mFUConfig,object :
            OnGlRendererListener {
            // Called on the renderer's GL thread when the surface is created. A recreated surface
            // therefore gets the AI processor and beauty settings loaded again.
            override fun onSurfaceCreated() {
                //在绘制线程内部，进行AI和功能资源的初始化
                configureFURenderKit()
            }

            override fun onRenderBefore(inputData: FURenderInputData?) {

            }

            override fun onRenderAfter(
                outputData: FURenderOutputData,
                frameData: FURenderFrameData
            ) {
                AppLog.i("FaceU", "CameraRenderer onRenderAfter")
            }

            override fun onSurfaceChanged(width: Int, height: Int) {

            }

            // Render resources are released along with the surface. onDestroy also calls release,
            // so both paths can run for one activity.
            override fun onSurfaceDestroy() {
                mFURenderKit.release()
            }

            override fun onDrawFrameAfter() {
                AppLog.i("FaceU", "CameraRenderer onDrawFrameAfter")
            }
        })

        // 美颜参数数据类
        faceBeautyData = FaceBeautyData()

        faceBeautyDataFactory =
            FaceBeautyDataFactory(object : FaceBeautyDataFactory.FaceBeautyListener {
                override fun onFaceBeautyEnable(enable: Boolean) {
                    // Lets the beauty panel turn FU processing of preview frames on or off.
                    cameraRenderer!!.setFURenderSwitch(enable)
                }

                override fun onFilterSelected(res: Int) {
                }
            })

        // 功能集合类
        functionConfig = FunctionConfigModel.functionSwitchMap[1]

        // 基础美颜控制View
        val faceBeautyControlView = findViewById<FaceBeautyControlView>(R.id.face_beauty_control_view)
        faceBeautyControlView.bindDataFactory(faceBeautyDataFactory!!)
    }

    /**
     * Kept as a single Runnable instance so that onTouchEvent can remove a pending reset before it
     * posts a new one.
     */
    private val focusResetTask = Runnable { resetCameraFocus(this@BeautyActivity) }

    /* 获取焦点框并重新布局到 0，0 */
    private fun resetCameraFocus(activity: BeautyActivity) {
        val view: CameraFocus = activity.findViewById(R.id.camera_focus)
        // A zero-size layout box hides the focus marker without changing its visibility flag.
        view.layout(0, 0, 0, 0)
    }


    /**
     * 设置实际驱动数据，通常分为AI和FURender两种，需要在OpenGL渲染线程中进行
     */
    fun configureFURenderKit() {
        /*人脸识别处理*/
        mFUAIKit.loadAIProcessor(
            DemoConfig.BUNDLE_AI_FACE,
            FUAITypeEnum.FUAITYPE_FACEPROCESSOR
        )
        mFUAIKit.faceProcessorSetFaceLandmarkQuality(DemoConfig.DEVICE_LEVEL)
        mFUAIKit.fuFaceProcessorSetDetectSmallFace(false)
        //美颜磨皮
        mFURenderKit.setFaceBeauty(FaceBeautyDataFactory.faceBeauty)
        // Face tracking is limited to two faces per frame.
        mFUAIKit.setMaxFaces(2)
    }

    fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.iv_back) { //点击关闭美颜
            finish()
        } else if (id == R.id.iv_camera_reverse) { //点击摄像头翻转
            cameraRenderer!!.switchCamera()
        }
    }

    @Override
    protected override fun onDestroy() {
        // Guarded because onCreate may not have reached the end of setup. The render kit is
        // released before the renderer itself is destroyed.
        if (initialized) { // Faceunity ////////////////////////////////////////////////////////////////////////////////////////////
            mFURenderKit.release()
            cameraRenderer!!.onDestroy()
        }

        // When enabled in DemoConfig, the current beauty values, the defaults, the filter list and
        // the selected style index are written to a file before teardown.
        if (DemoConfig.OPEN_FACE_BEAUTY_TO_FILE) {
            FUUtils.saveFaceBeautyData2File(
                faceBeautyData,
                FaceBeautyDataFactory.defaultFaceBeauty,
                FaceBeautySource.updateFilters(null),
                faceBeautyDataFactory!!.getCurrentStyleIndex()
            )
        }
        super.onDestroy()
    }

    @Override
    protected override fun onPause() {
        super.onPause()
        if (initialized) { // Faceunity ////////////////////////////////////////////////////////////////////////////////////////////
            cameraRenderer!!.onPause()
        }
    }

    @Override
    protected override fun onResume() {
        super.onResume()
        if (initialized) { // Faceunity ////////////////////////////////////////////////////////////////////////////////////////////
            // Rendering resumes on each return to the foreground, matching the pause in onPause.
            cameraRenderer!!.onResume()
        }
    }

    @Override
    protected override fun onStart() {
        super.onStart()
        // Camera permission is requested on every start. The grant callback only defers to the
        // base class, and the renderer was already built in onCreate, so setup does not wait on
        // the grant.
        PermissionUtils.reqCameraPermission(this, object : PermissionUtils.OnPermissionResultListener() {
            @Override
            override fun onGrated(context: Context, permissions: MutableList<String>) {
                super.onGrated(context, permissions)
            }
        })
    }

    @Override
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The base activity gets the first chance to consume the touch.
        if (super.onTouchEvent(event)) {
            return true
        }
        // Tap-to-focus runs only when the selected function config enables auto focus; otherwise
        // the event is left unhandled.
        if (!functionConfig!!.isShowAutoFocus) {
            return false
        }
        // Only a single-finger press starts focusing. Moves, releases and multi-touch events fall
        // through to false.
        if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            val fuCamera: FUCamera = cameraRenderer!!.getFUCamera()
            fuCamera.getExposureCompensation()
            val rawX: Float = event.getRawX()
            val rawY: Float = event.getRawY()
            // The focus area is derived from the surface size and the raw screen tap point, with a
            // 50 dp region converted to pixels.
            fuCamera.handleFocus(
                findViewById<GLSurfaceView>(R.id.sf_camera).getWidth(),
                findViewById<GLSurfaceView>(R.id.sf_camera).getHeight(),
                rawX, rawY, ApplicationUtil.dip2px(50.0f))
            findViewById<CameraFocus>(R.id.camera_focus).showCameraFocus(rawX, rawY)
            // Any pending reset is cancelled so the marker from a new tap stays up for a full two
            // seconds. For example, taps at 0 s and 1.5 s hide the marker at 3.5 s, not at 2 s.
            mMainHandler!!.removeCallbacks(focusResetTask)
            mMainHandler!!.postDelayed(focusResetTask, 2000)
            return true
        }
        return false
    }


}
