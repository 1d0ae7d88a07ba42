package crop.state

import com.prinoro.caro.croppy.util.model.Corner
import com.prinoro.caro.croppy.util.model.Edge

/**
 * Sealed class representing the current drag state during interaction.
 */
internal sealed class DragState {
    /** No drag operation in progress */
    object Idle : DragState()
    
    /** Dragging a corner handle */
    data class DraggingCorner(val corner: Corner) : DragState()
    
    /** Dragging an edge handle */
    data class DraggingEdge(val edge: Edge) : DragState()
    
    /**
     * Drag not tied to any corner or edge, so it carries no handle.
     */
    object Moving : DragState()
}
