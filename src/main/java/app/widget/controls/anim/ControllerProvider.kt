/*
 * Contract for types that expose the SlideController driving their sliding view.
 */
package app.widget.controls.anim

interface ControllerProvider {

    val controller: SlideController
}
