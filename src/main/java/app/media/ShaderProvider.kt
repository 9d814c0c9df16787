package app.media

import android.graphics.Shader

/** Gives the shader a drawable paints with. */
fun interface ShaderProvider {
    fun getShader(flag: Boolean): Shader
}
