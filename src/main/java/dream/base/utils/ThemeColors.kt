package dream.base.utils

/**
 * Text colours (ARGB) shared by the screens that set them from code.
 */
object ThemeColors {
    /** Labels of a two-way switch: the chosen side and the other side. */
    @JvmField val selectedTextColor = 0xFF333333.toInt()
    @JvmField val unselectedTextColor = 0xFF999999.toInt()

    /** Body text, and text of an item that has nothing to show. */
    @JvmField val normalText = 0xFF333333.toInt()
    @JvmField val disabledText = 0xFF999999.toInt()

    /** A text button in a title bar. */
    @JvmField val actionTextColor = 0xFF0084FF.toInt()

    /** Tags in a flow of tags. */
    @JvmField val tagTextColor = 0xFF999999.toInt()

    /** Service tags: the enterprise edition and the trial. */
    @JvmField val enterpriseTagColor = 0xFFEBB66A.toInt()
    @JvmField val trialTagColor = 0xFF41B5B2.toInt()

    /** A mail waiting for confirmation, and one confirmed. */
    @JvmField val pendingColor = 0xFFEC1B1B.toInt()
    @JvmField val doneColor = 0xFF999999.toInt()

    /** Links and the user names a message replies to. */
    @JvmField val PRIMARY = 0xFF0084FF.toInt()

    /** Commenter names: staff in the highlight colour, everyone else in the normal one. */
    @JvmField val HIGHLIGHT_TEXT = 0xFFCF8419.toInt()
    @JvmField val NORMAL_TEXT = 0xFF507CA5.toInt()

    /** The expand/collapse key of a long goods name. */
    @JvmField val HIGHLIGHT = 0xFFCF8419.toInt()

    /** Plain text, such as the tags of a salesman. */
    @JvmField val TEXT = 0xFF333333.toInt()

    /** A send button with nothing to send, and one ready to send. */
    @JvmField val DISABLED_TEXT = 0xFFCCCCCC.toInt()
    @JvmField val ENABLED_TEXT = 0xFF0084FF.toInt()
}
