/*
 * Enumerates three layout choices: vertical linear, horizontal linear and grid.
 */
package app.helpers

enum class LayoutType {
    LINEAR_VERTICAL,
    LINEAR_HORIZONTAL,
    GRID;
}
