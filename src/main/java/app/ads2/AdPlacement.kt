package app.ads2

/**
 * The native ad layouts; NativeAdPreloader/NativeAdPresenter pick the layout by ordinal (6 exit,
 * 8, 9 and 10 their own layouts, the others the generic one).
 */
enum class AdPlacement {
    NATIVE_1A, NATIVE_1B, NATIVE_2A, NATIVE_3A, NATIVE_4A, NATIVE_5A,
    NATIVE_6A, NATIVE_6B, NATIVE_7A, NATIVE_7B, NATIVE_7B_NEW, NATIVE_8A,
}
