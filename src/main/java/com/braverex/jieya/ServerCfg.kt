package com.braverex.jieya

import org.json.JSONObject

// 远程配置, ServerCfg() 为默认值
class ServerCfg(json: JSONObject = JSONObject()) {
    // 是否在应用商店审核中
    val bInExam = json.optBoolean("bInExam", false)

    // 弹窗广告是否可重复显示
    val dialogAdCanRepeat = json.optBoolean("dialogAdCanRepeat", true)
}
