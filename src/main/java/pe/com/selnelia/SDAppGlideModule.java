package pe.com.selnelia;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * M&oacute;dulo Glide de la app. El procesador de anotaciones de Glide genera a partir de &eacute;l
 * {@code pe.com.selnelia.GlideApp} (GlideApp.with(context)...), en este mismo paquete.
 */
@GlideModule
public final class SDAppGlideModule extends AppGlideModule {
}
