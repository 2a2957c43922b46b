package ru.pelraro.ui.fragments.adapter

/** A model object wrapping a label String; toString returns the label. **/
class Label(val label: String) {
   override fun toString(): String {
      return label
   }
}
