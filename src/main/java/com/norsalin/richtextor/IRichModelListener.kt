/*
 * Declares one callback, onRemove, which receives the RichModel being removed.
 */
package com.norsalin.richtextor

import com.norsalin.richtextor.model.RichModel

interface IRichModelListener {
    fun onRemove(richModel: RichModel)
}
