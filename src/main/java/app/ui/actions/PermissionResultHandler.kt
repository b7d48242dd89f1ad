/*
 * Handles the permission dialog's answer. It runs onAgree when confirmed, and if "don't ask again"
 * was ticked, it saves an expiry time under the permission name.
 */
package app.ui.actions

import c.m.d.y7.PushHelper

/** 动态权限申请回调 */
class PermissionResultHandler(private val onAgree: () -> Unit, private val permissionName: String) : (Boolean, Boolean) -> Unit {
    override fun invoke(ok: Boolean, agree: Boolean) {
        if (ok) {
            onAgree.invoke()
        }
        if (agree) {
            // 勾选了不再提示，记录 2 天后的到期时间
            val expire = System.currentTimeMillis() + 1000L * 24 * 3600 * 2
            PushHelper.saveLong(permissionName, expire)
        }
    }
}
