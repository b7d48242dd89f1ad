/*
 * Forwards a no-argument call to onDelete on the given CommentMenuAction.
 */
package app.client.ui

class ClearAction(
        private val owner: CommentMenuAction) : () -> Unit {

    override fun invoke() {
        owner.onDelete()
    }
}
