package app.model

/** Loads the model a ModelSpec describes; set on the spec after it is built. */
interface ModelLoader
