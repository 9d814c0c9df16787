package app.iap;

/** The Hilt base of Iap5Fragment: the same attach, wrapping and injection as IapFragmentBase. */
public abstract class IapFragmentVariantBase extends IapFragmentBase {
}
