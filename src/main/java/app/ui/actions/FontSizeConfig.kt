/*
 * Holds title and content text sizes, both starting at 18.
 */
package app.ui.actions

/** 字体大小设置配置 */
class FontSizeConfig {
    var titleTextSize = 18f
    var contentTextSize = 18f
}
