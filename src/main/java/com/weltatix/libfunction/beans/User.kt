package com.weltatix.libfunction.beans

import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.weltatix.libfunction.BR
import com.cj.lib.app.dispatcher.LibsHandler
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.reflect.KClass
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

class User : BaseObservable(), Serializable {
    /** 用户ID  */
    var id = 0

    /** 用户登录标识  */
    @SerializedName("session_id")
    var sessionId: String? = ""

    /** 手机/邮箱  */
    @SerializedName("username")
    var name: String? = null

    /** 密码  */
    @SerializedName("password")
    var password:String? = ""

    /** 名字  */
    @SerializedName("nickname")
    var nickName: String? = ""

    /** 正常的头像  */
    @SerializedName("head_image")
    var head_image: String? = ""

    /** 0: show head_image, 1: show new_head_image, 2: show new_head_image, head_image, self is 3, show head_image_status = 1  */
    @SerializedName("head_image_status")
    var head_image_status:String? = "0"

    /** image url  */
    @SerializedName("head_image_new")
    var head_image_new: String? = null
    var phone: String? = ""
    var qq: String? = ""

    /** 性别 1: 男 2: 女  */
    var sex = 1

    /**
     * 罩杯
     */
    @Deprecated("请使用ext.bust")
    var bust: String?
        get() = ext?.bust
        set(value) {
            // This uses a safe call, so while ext is null the write is dropped and the getter
            // returns null.
            ext?.bust = value
        }

    /** 用户VIP 0 为非vip 1 为vip 其他为数字等级  */
    @SerializedName("vip")
    var vip = 0

    /**
     * 收费状态 0: 免费 1 ： vip 免费 2：vip收费
     */
    var mChargeStatus = 0

    /** 是否已打招呼  */
    var isSaidHello = false

    /** 是否开启锁  */
    var mIsLock = false

    /** 年龄  */
    @SerializedName("age")
    var age: String? = null

    /** 签名  */
    var signature: String? = null

    /** 是否与设备绑定 0 为未绑定 1 为绑定  */
    @SerializedName("is_binding")
    var isBinding: String? = null

    /** 是否可以视频 0为不可以视频 1为可以视频  */
    @SerializedName("accept_video")
    var acceptVideo = 0

    /** 微信id  */
    var weixinId: String? = null

    /** 视频通话单价  */
    @SerializedName("video_price")
    var videoPrice = 0

    /** 音频通话单价  */
    @SerializedName("audio_price")
    var audioPrice = 0

    /** 基础等级  */
    var level = 0

    /** 积分  */
    @SerializedName("integral")
    var integral = 0

    /** 第一次购买金币  */
    @SerializedName("once_buy_gold")
    var once_buy_gold = 0

    /**
     * 请使用 once_buy_gold
     */
    @Deprecated("请使用 once_buy_gold")
    var isHistoryMan = false

    /** 勿扰模式 1为启用 0为不使用  */
    @SerializedName("is_disturb")
    var isDisturb: String? = null

    /** 是否开启高级会员免费聊  */
    var noble = 0

    /** 自动回复状态  */
    @SerializedName("auto_reply_status")
    var autoReplyStatus = 0

    /** 是否开启高级会员免费聊  */
    @SerializedName("super_noble")
    var superNoble = 0

    var super_free_video_time = 0

    /** 是否进入vip购买页，读取时固定返回 1  */
    @SerializedName("register_call_force_vip")
    var registerCallForceVip = 0
        get() = 1

    /** 是否 开启 免费视频  */
    @SerializedName("get_free_video")
    var freeVideo = 0

    /** 免费视频次数  */
    var free_video_count = 0

    /** 是否已经买过金币 0 为 未买过  */
    @SerializedName("already_buy_gold")
    var already_buy_gold = 0
    var facebookId: String? = null
    var googleId: String? = null
    var facebook: String? = null
    var twitter: String? = null

    /** 出生地  */
    var originProvince: String? = null
    var originCity: String? = null

    /** vip到期时间 0 永久  */
    @SerializedName("vip_buy_time")
    var vipBuyTime = 0

    /** 充值类型 0 月 1 季 2 半年 3 年  */
    @SerializedName("vip_buy_type")
    var vipBuyType = 0

    /** 当前的级别  */
    var star_rank = 0

    /** 真实姓名  */
    var real_name: String? = null

    /** 银行名称  */
    var bank_name: String? = null

    /** 银行卡号  */
    var bank_num: String? = null
    var bank_code: String? = null
    var bank_province: String? = null
    var bank_city: String? = null
    var country: String? = null

    /** 异地号  */
    var phone_country: String? = null

    /** 是否显示国家 */
    var new_phone_country: String? = null
    var country_id: String? = null

    /** 国家国旗URL  */
    var country_url: String? = null

    // -1未验证手机 0 待验证 1 验证成功 2 验证失败
    @SerializedName("is_identity")
    var is_identity = -1

    /**
     * 生活地址是否完善，固定为 true
     */
    val isCompleteLivingPlace: Boolean = true


    /** 体重 (废弃)  */
    @Deprecated("请使用ext.weight")
    var weight: String?
        get() = ext?.weight
        set(value) {
            ext?.weight = value
        }


    /** 身高 收入 婚恋状况  */
    var height: String? = null
    var income: String? = "1"
    var marry: String? = "1"

    var province: String? = ""
    var city: String? = ""
    // job	职业	int	0	0未选 1无业 2销售 3金融 4自由职业 5服务业 6在校任学生 7模特  8主持 9导购  10网络写手 11财务文员 12广告 13公司职员 14个体经营 15演员 16护士 17空姐 18 厨师 19经济人 20传媒 21出版行业 22白领 23酒店服务 24职业选手 25美容 26老师 27设计 28工程师 29 雇员 30 无业游民 31 平面设计 32个体店主 33摄影 34服装店主 35房地产中介 36博客 37健身教练 38画家 39医生 40电子制品 41系统设计 42研究员 43军人 44人事 45经理 46只能手机 47表演 48保健 49电缆业 50IT 51电器制品 52经纪人 53导游 54艺术品 55学生 56禁食 57酒店 58政府公务员 59行业无关 60旅游 61机械制品 62会计 63电气商务 64芭蕾舞 65会所 66推销员 67兼职 68美容护士 69时装行业 70房屋经纪 71百货 72印刷行业 73娱乐公关 74禁食（二） 75咨询顾问 76银行  99 保密
    @Deprecated("请使用ext.job")
    var job : String?
        get() = ext?.job?.toString()
        set(value) {
            // Any value that is not an integer string, including null, is stored as 0. The getter
            // returns null while ext is null.
            ext?.job = value?.toIntOrNull() ?: 0
        }
    /**
     * 0 无 1 大专 2 本科 3 硕士 4 博士 5 隐私 6 其他
     */
    @Deprecated("请使用ext.education")
    var education: String?
        get() = ext?.education?.toString()
        set(value) {
            // Same conversion as job: text that does not parse becomes 0.
            ext?.education = value?.toIntOrNull() ?: 0
        }
    /**
     * 生日
     */
    @Deprecated("请使用ext.brithday")
    var birthday: String?
        get() = ext?.birthday
        set(value) {
            ext?.birthday = value
        }

    /**
     * 星座 1 白羊座 2 狮子座 3巨蟹座 4处女座 5天蝎座 6射手座 7金牛座 8水瓶座 9双鱼座 10双子座 11天秤座 12摩羯座
     */
    @Deprecated("请使用ext.constellation")
    var constellation: String?
        get() = ext?.constellation
        set(value) {
            ext?.constellation = value
        }

    /** qq微信电话 是否一展示  */
    @SerializedName("qq_show")
    var qq_show: String? = "0"

    @SerializedName("weixin")
    var weixin: String? = ""

    @SerializedName("weixin_show")
    var weixin_show: String? = "0"

    @SerializedName("phone_show")
    var phone_show: String? = "0"
    /**
     * qq、微信、电话任意一个不为空即视为已完善
     * @return  返回是否已经完善
     */
    val isCompleteContact: Boolean
        get() = !TextUtils.isEmpty(qq) || !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(weixin)

    /** 通话礼物数 后台的单位本身为一百，所以使用的时候要记得除100  */
    @Bindable
    @SerializedName("gift_count")
    var gift_count = 0
        set(value) {
            // The field is assigned before notifying, so observers that read gift_count see the
            // new value.
            field = value
            notifyPropertyChanged(BR.gift_count)
        }

    /**
     * 获取礼物数 如果是女用户则按比例换算（比例为0时除100）
     * 如果是男用户 直接返回
     * @return Gift Number
     */
    fun getGiftCount(): Int {
        // Only sex == 1 gets the raw count. Any other value, including 2, takes the scaled path.
        return if (sex == 1) { // 自己是男性
            gift_count
        } else { // 自己是女性
            if (gift_count == 0) { // 当前是0
                gift_count
            } else { // 不为0
                // Integer division truncates, so gift_count 250 with ratio 100 gives 2. A ratio of
                // 0 falls back to dividing by 100, which avoids division by zero.
                if (LibsHandler.getInstance().getUserConfigMamagerRatio() != 0) { // ratio 不为 0
                    gift_count / LibsHandler.getInstance().getUserConfigMamagerRatio()
                } else { // default : 100
                    gift_count / 100
                }
            }
        }
    }

    /**
     * 设置礼物数
     * @param mGiftCount
     */
    fun setGiftCount(mGiftCount: Int) {
        gift_count = mGiftCount
    }

    /**
     * 获取礼物 展示礼物数，按比例换算，保留两位小数
     * @return Show Gift Number
     */
    fun getGiftShow(): Double {
        // The count is scaled by the ratio whatever sex is set, and rounded half-up to two places.
        // For example, 250 / 100 gives 2.5 and 1 / 3 gives 0.33.
        return BigDecimal(gift_count.toDouble() / LibsHandler.getInstance().getUserConfigMamagerRatio().let { if (it != 0) it else 100 })
            .setScale(2, RoundingMode.HALF_UP)
            .toDouble()
    }

    /** 缓存数据  */
    @SerializedName("chat_key")
    var chat_key = 0

    /**
     * The annotation is placed on the getter so data binding generates BR.chat_coin for the notify
     * call below.
     */
    @get:Bindable
    var chat_coin: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.chat_coin)
        }

    @Bindable
    var diamond: Long = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.diamond)
        }

    /**
     * A fresh empty list is the default, so interest is never null unless it is assigned from a
     * deserialized null.
     */
    var interest: List<Int> = ArrayList()

    /** 支付宝账号  */
    @SerializedName("alipay_id")
    var alipay_id: String? = ""

    /** WhatsApp号  */
    var whatsApp: String? = null

    var whatsapp_status = 0
    var twitter_status = 0
    var facebook_status = 0

    /** 登陆时间  */
    var login_time: Long = 0

    // ★★★★★ new module start ★★★★★ //
    /** 多个字段封装到ext里面去  */
    var ext: Ext? = null

    var ext2: Ext2? = null

    // ★★★★★ new module end ★★★★★ //
    var ak = "YOUR_AK"

    /**
     * 其他资料是否完善，固定为 true
     * @return
     */
    val isCompleteDetails: Boolean = true

    /**
     * 是否为 VIP
     * @return
     */
    val isVip: Boolean
        get() = vip != 0

    /**
     * 新用户注册状态
     * @return 是否新用户
     */
    var isNewUser = 0

    /** 通话剩余分享领豆次数  */
    @get:Bindable
    var remain_share_award_times = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.remain_share_award_times)
        }

    /** 通话免费分钟  */
    @get:Bindable
    var share_free_call_time = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.share_free_call_time)
        }

    /**
     * 克隆用户对象
     *
     * @param user 用户对象
     */
    fun clone(user: User?) {
        if (user == null) {
            return
        }
        id = user.id
        sessionId = user.sessionId
        name = user.name
        password = user.password
        nickName = user.nickName
        head_image = user.head_image
        head_image_new = user.head_image_new
        head_image_status = user.head_image_status
        phone = user.phone
        qq = user.qq
        sex = user.sex
        bust = user.bust
        vip = user.vip
        mChargeStatus = user.mChargeStatus
        isSaidHello = user.isSaidHello
        mIsLock = user.mIsLock
        age = user.age
        signature = user.signature
        isBinding = user.isBinding
        acceptVideo = user.acceptVideo
        weixinId = user.weixinId
        height = user.height
        income = user.income
        marry = user.marry
        province = user.province
        city = user.city
        job = user.job
        education = user.education
        birthday = user.birthday
        weight = user.weight
        constellation = user.constellation
        qq_show = user.qq_show
        weixin = user.weixin
        weixin_show = user.weixin_show
        phone_show = user.phone_show
        gift_count = user.gift_count
        chat_key = user.chat_key
        vipBuyType = user.vipBuyType
        vipBuyTime = user.vipBuyTime
        alipay_id = user.alipay_id
        is_identity = user.is_identity
        videoPrice = user.videoPrice
        audioPrice = user.audioPrice
        level = user.level
        integral = user.integral
        once_buy_gold = user.once_buy_gold
        isHistoryMan = user.isHistoryMan
        isDisturb = user.isDisturb
        noble = user.noble
        autoReplyStatus = user.autoReplyStatus
        // The getter always returns 1, so the stored field becomes 1 whatever the source held.
        registerCallForceVip = user.registerCallForceVip
        freeVideo = user.freeVideo
        free_video_count = user.free_video_count
        already_buy_gold = user.already_buy_gold
        facebookId = user.facebookId
        googleId = user.googleId
        facebook = user.facebook
        twitter = user.twitter
        originProvince = user.originProvince
        originCity = user.originCity
        superNoble = user.superNoble
        super_free_video_time = user.super_free_video_time
        star_rank = user.star_rank
        real_name = user.real_name
        bank_name = user.bank_name
        bank_num = user.bank_num
        bank_code = user.bank_code
        bank_province = user.bank_province
        bank_city = user.bank_city
        country = user.country
        phone_country = user.phone_country
        new_phone_country = user.new_phone_country
        country_url = user.country_url
        country_id = user.country_id
        isNewUser = user.isNewUser
        interest = user.interest
        whatsApp = user.whatsApp
        whatsapp_status = user.whatsapp_status
        twitter_status = user.twitter_status
        facebook_status = user.facebook_status
        login_time = user.login_time
        chat_coin = user.chat_coin
        diamond = user.diamond
        // ext is copied by reference, so this User and the source share one Ext object. From here
        // on, the ext-backed setters below write into that shared object.
        ext = user.ext
        ext2 = user.ext2
        ak = user.ak
        setGiftCount(user.getGiftCount())

        remain_share_award_times = user.remain_share_award_times
        share_free_call_time = user.share_free_call_time
        // These run again after ext is shared, so the ext-backed values pass through the new ext.
        // job and education round-trip through String. If the source ext is null, they read back
        // as null and are stored as 0.
        birthday = user.birthday
        bust = user.bust
        constellation = user.constellation
        education = user.education
        job = user.job
        weight = user.weight
        // This runs last, so the copy ends up with the source's raw gift_count, not the converted
        // one.
        setGiftCount(user.gift_count)
        // Most fields here have no setter notification, so this tells every binding to refresh at
        // once.
        notifyChange()
    }

    /**
     * 比较两个对象是否相同
     *
     * @param other 用户对象
     */
    override fun equals(other: Any?): Boolean {
        val sClass: KClass<User> = User::class
        if (other is User) {
            val ownProperties = sClass.memberProperties
            val otherProperties = (other::class).memberProperties
            for (property in ownProperties) {
                var same = true // 默认是eq
                val matched = otherProperties.filter { it.name == property.name }
                // User is final, so other::class is always User::class and the list always has one
                // match. Computed properties such as isVip or the ext-backed ones have no
                // javaField, so they are skipped and count as equal.
                val javaField = matched[0].javaField
                // This opens the private backing field for reading. Without it, javaField.get
                // would throw for private fields.
                javaField?.isAccessible = true
                if (javaField != null && javaField.isAccessible) {
                    val otherValue = javaField.get(other)
                    val thisValue = javaField.get(this)
                    // Two nulls count as equal, and exactly one null counts as unequal. Otherwise
                    // the values are compared with ==, so for example two interest lists [1, 2]
                    // and [1, 2] match.
                    same = if (otherValue != null || thisValue != null) {
                        if (otherValue != null) otherValue == thisValue else false
                    } else {
                        true
                    }
                }
                if (!same) {
                    return false
                }
            }
        } else {
            return false
        }
        return true
    }

    override fun hashCode(): Int = id

    companion object {
        /**
         * This must stay fixed, or User objects serialized earlier will fail to deserialize with
         * an InvalidClassException.
         */
        private const val serialVersionUID = 7667191114299135243L
        const val MALE = 1
        const val FEMALE = 2
    }
}
