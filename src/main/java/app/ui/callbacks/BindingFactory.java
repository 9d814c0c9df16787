/*
 * Builds the view binding for one of four in-app message layouts when invoked, with the layout
 * picked by kind. Each call inflates a new, detached view tree through the fragment's
 * LayoutInflater. Kinds 1, 2 and any other value first check a fixed list of child views by id, in
 * the same order each time. If any check fails, the call throws. If all pass, the root and a few
 * chosen children are wrapped in IapMessageBinding, IapDialogBinding or IapCompactBinding. Kind 0
 * checks only that the root exists and wraps it in SingleRootBinding.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.ui.card.IapCompactBinding;
import app.ui.card.IapDialogBinding;
import app.ui.card.IapMessageBinding;
import app.ui.card.SingleRootBinding;
import app.util.ViewLookup;

import kotlin.jvm.functions.Function0;

/**
 * A Function0 so a caller can hold one factory per layout variant and create the binding lazily by
 * calling invoke.
 */
public final class BindingFactory implements Function0 {
  /**
   * Selects the branch: 0 gives SingleRootBinding, 1 gives IapMessageBinding, 2 gives
   * IapDialogBinding, and any other value, negatives included, gives IapCompactBinding.
   */
  public final int kind;
  /**
   * Supplies the LayoutInflater for every branch, so its inflater must be usable whenever invoke
   * runs.
   */
  public final IapMessageDialogFragment fragment;

  public BindingFactory(IapMessageDialogFragment iapMessageDialogFragment, int i) {
    this.kind = i;
    this.fragment = iapMessageDialogFragment;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    // Nothing is cached, so two calls with the same kind return two separate view trees and
    // bindings.
    switch (this.kind) {
      case 0: {
        // Inflating with a null parent and attachToRoot false returns the root itself, unattached,
        // so the caller must add it to a container. The root's own layout_ attributes are not
        // applied without a parent.
        View view = this.fragment.getLayoutInflater().inflate(2131558553, null, false);
        // Turns a null root into a NullPointerException with the message rootView, before the cast
        // below.
        if (view == null) {
          throw new NullPointerException("rootView");
        }
        // The layout's root must be a ConstraintLayout or the cast throws ClassCastException.
        return new SingleRootBinding((ConstraintLayout) view);
      }
      case 1: {
        View view = this.fragment.getLayoutInflater().inflate(2131558568, null, false);
        // i holds the id being looked up, so a missing view can be reported by name
        int i = 2131361997;
        // Checks stop at the first missing view, and i then names it. For example, if the first
        // two ids resolve but 2131362165 does not, i is 2131362165 when control reaches the throw.
        if ((ImageView) ViewLookup.findChildViewById(2131361997, view) != null) {
          i = 2131362057;
          if ((ImageView) ViewLookup.findChildViewById(2131362057, view) != null) {
            i = 2131362165;
            // Kept because the binding takes this image. The views checked only in an if condition
            // are verified to exist but are not stored.
            ImageView imageView = (ImageView) ViewLookup.findChildViewById(2131362165, view);
            if (imageView != null) {
              i = 2131362191;
              if ((ConstraintLayout) ViewLookup.findChildViewById(2131362191, view) != null) {
                i = 2131362241;
                if ((ImageView) ViewLookup.findChildViewById(2131362241, view) != null) {
                  i = 2131362344;
                  if ((ImageView) ViewLookup.findChildViewById(2131362344, view) != null) {
                    i = 2131362405;
                    // Kept for the binding. All three binding classes in this factory take the
                    // view at 2131362405 as a MaterialButton.
                    MaterialButton materialButton = (MaterialButton) ViewLookup.findChildViewById(2131362405, view);
                    if (materialButton != null) {
                      i = 2131362687;
                      if ((ImageView) ViewLookup.findChildViewById(2131362687, view) != null) {
                        i = 2131362688;
                        if ((TextView) ViewLookup.findChildViewById(2131362688, view) != null) {
                          i = 2131362693;
                          if ((MaterialCardView) ViewLookup.findChildViewById(2131362693, view) != null) {
                            i = 2131363074;
                            if ((ImageView) ViewLookup.findChildViewById(2131363074, view) != null) {
                              i = 2131363368;
                              if ((TextView) ViewLookup.findChildViewById(2131363368, view) != null) {
                                i = 2131363369;
                                if ((TextView) ViewLookup.findChildViewById(2131363369, view) != null) {
                                  i = 2131363370;
                                  if ((TextView) ViewLookup.findChildViewById(2131363370, view) != null) {
                                    i = 2131363371;
                                    if ((TextView) ViewLookup.findChildViewById(2131363371, view) != null) {
                                      i = 2131363373;
                                      if ((TextView) ViewLookup.findChildViewById(2131363373, view) != null) {
                                        i = 2131363374;
                                        if ((TextView) ViewLookup.findChildViewById(2131363374, view) != null) {
                                          i = 2131363375;
                                          if ((TextView) ViewLookup.findChildViewById(2131363375, view) != null) {
                                            i = 2131363394;
                                            // Kept for the binding, together with 2131363559
                                            // below. In the default branch this same id is only
                                            // checked, not kept.
                                            TextView textView = (TextView) ViewLookup.findChildViewById(2131363394, view);
                                            if (textView != null) {
                                              i = 2131363490;
                                              if ((ImageView) ViewLookup.findChildViewById(2131363490, view) != null) {
                                                i = 2131363522;
                                                if ((ImageView) ViewLookup.findChildViewById(2131363522, view) != null) {
                                                  i = 2131363538;
                                                  if ((TextView) ViewLookup.findChildViewById(2131363538, view) != null) {
                                                    i = 2131363559;
                                                    TextView textView2 = (TextView) ViewLookup.findChildViewById(2131363559, view);
                                                    if (textView2 != null) {
                                                      // Reached only when all twenty-one lookups succeed.
                                                      // The binding gets the root plus the four kept
                                                      // views.
                                                      return new IapMessageBinding((ConstraintLayout) view, imageView, materialButton, textView, textView2);
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
        // Reached from any failed check. getResourceName turns the id left in i into its
        // package:type/name string for the message. It throws Resources.NotFoundException instead
        // if the id is unknown to the view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
      }
      case 2: {
        // Uses a different layout from case 1 but the same id checks, minus the final 2131363559,
        // so that view need not exist here.
        View view = this.fragment.getLayoutInflater().inflate(2131558569, null, false);
        int i = 2131361997;
        if ((ImageView) ViewLookup.findChildViewById(2131361997, view) != null) {
          i = 2131362057;
          if ((ImageView) ViewLookup.findChildViewById(2131362057, view) != null) {
            i = 2131362165;
            ImageView imageView = (ImageView) ViewLookup.findChildViewById(2131362165, view);
            if (imageView != null) {
              i = 2131362191;
              if ((ConstraintLayout) ViewLookup.findChildViewById(2131362191, view) != null) {
                i = 2131362241;
                if ((ImageView) ViewLookup.findChildViewById(2131362241, view) != null) {
                  i = 2131362344;
                  if ((ImageView) ViewLookup.findChildViewById(2131362344, view) != null) {
                    i = 2131362405;
                    MaterialButton materialButton = (MaterialButton) ViewLookup.findChildViewById(2131362405, view);
                    if (materialButton != null) {
                      i = 2131362687;
                      if ((ImageView) ViewLookup.findChildViewById(2131362687, view) != null) {
                        i = 2131362688;
                        if ((TextView) ViewLookup.findChildViewById(2131362688, view) != null) {
                          i = 2131362693;
                          if ((MaterialCardView) ViewLookup.findChildViewById(2131362693, view) != null) {
                            i = 2131363074;
                            if ((ImageView) ViewLookup.findChildViewById(2131363074, view) != null) {
                              i = 2131363368;
                              if ((TextView) ViewLookup.findChildViewById(2131363368, view) != null) {
                                i = 2131363369;
                                if ((TextView) ViewLookup.findChildViewById(2131363369, view) != null) {
                                  i = 2131363370;
                                  if ((TextView) ViewLookup.findChildViewById(2131363370, view) != null) {
                                    i = 2131363371;
                                    if ((TextView) ViewLookup.findChildViewById(2131363371, view) != null) {
                                      i = 2131363373;
                                      if ((TextView) ViewLookup.findChildViewById(2131363373, view) != null) {
                                        i = 2131363374;
                                        if ((TextView) ViewLookup.findChildViewById(2131363374, view) != null) {
                                          i = 2131363375;
                                          if ((TextView) ViewLookup.findChildViewById(2131363375, view) != null) {
                                            i = 2131363394;
                                            // Kept for IapDialogBinding. Unlike case 1, no second
                                            // text view is taken.
                                            TextView textView = (TextView) ViewLookup.findChildViewById(2131363394, view);
                                            if (textView != null) {
                                              i = 2131363490;
                                              if ((ImageView) ViewLookup.findChildViewById(2131363490, view) != null) {
                                                i = 2131363522;
                                                if ((ImageView) ViewLookup.findChildViewById(2131363522, view) != null) {
                                                  i = 2131363538;
                                                  if ((TextView) ViewLookup.findChildViewById(2131363538, view) != null) {
                                                    // Built from the root, the image, the button and one
                                                    // text view once the twenty checks pass.
                                                    return new IapDialogBinding((ConstraintLayout) view, imageView, materialButton, textView);
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
        // Same failure path as case 1: i holds the first id in the sequence that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
      }
      default: {
        // Any kind other than 0, 1 or 2 lands here. The check list matches case 2, but nothing
        // past the button is kept.
        View view = this.fragment.getLayoutInflater().inflate(2131558570, null, false);
        int i = 2131361997;
        if ((ImageView) ViewLookup.findChildViewById(2131361997, view) != null) {
          i = 2131362057;
          if ((ImageView) ViewLookup.findChildViewById(2131362057, view) != null) {
            i = 2131362165;
            ImageView imageView = (ImageView) ViewLookup.findChildViewById(2131362165, view);
            if (imageView != null) {
              i = 2131362191;
              if ((ConstraintLayout) ViewLookup.findChildViewById(2131362191, view) != null) {
                i = 2131362241;
                if ((ImageView) ViewLookup.findChildViewById(2131362241, view) != null) {
                  i = 2131362344;
                  if ((ImageView) ViewLookup.findChildViewById(2131362344, view) != null) {
                    i = 2131362405;
                    MaterialButton materialButton = (MaterialButton) ViewLookup.findChildViewById(2131362405, view);
                    if (materialButton != null) {
                      i = 2131362687;
                      if ((ImageView) ViewLookup.findChildViewById(2131362687, view) != null) {
                        i = 2131362688;
                        if ((TextView) ViewLookup.findChildViewById(2131362688, view) != null) {
                          i = 2131362693;
                          if ((MaterialCardView) ViewLookup.findChildViewById(2131362693, view) != null) {
                            i = 2131363074;
                            if ((ImageView) ViewLookup.findChildViewById(2131363074, view) != null) {
                              i = 2131363368;
                              if ((TextView) ViewLookup.findChildViewById(2131363368, view) != null) {
                                i = 2131363369;
                                if ((TextView) ViewLookup.findChildViewById(2131363369, view) != null) {
                                  i = 2131363370;
                                  if ((TextView) ViewLookup.findChildViewById(2131363370, view) != null) {
                                    i = 2131363371;
                                    if ((TextView) ViewLookup.findChildViewById(2131363371, view) != null) {
                                      i = 2131363373;
                                      if ((TextView) ViewLookup.findChildViewById(2131363373, view) != null) {
                                        i = 2131363374;
                                        if ((TextView) ViewLookup.findChildViewById(2131363374, view) != null) {
                                          i = 2131363375;
                                          if ((TextView) ViewLookup.findChildViewById(2131363375, view) != null) {
                                            i = 2131363394;
                                            // Checked only for presence here, whereas cases 1 and
                                            // 2 keep this text view.
                                            if ((TextView) ViewLookup.findChildViewById(2131363394, view) != null) {
                                              i = 2131363490;
                                              if ((ImageView) ViewLookup.findChildViewById(2131363490, view) != null) {
                                                i = 2131363522;
                                                if ((ImageView) ViewLookup.findChildViewById(2131363522, view) != null) {
                                                  i = 2131363538;
                                                  if ((TextView) ViewLookup.findChildViewById(2131363538, view) != null) {
                                                    // The compact binding holds only the root, the image
                                                    // and the button. The other eighteen views must
                                                    // exist but are not referenced.
                                                    return new IapCompactBinding((ConstraintLayout) view, imageView, materialButton);
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
        // Same failure path as the other branches, naming the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
      }
    }
  }
}
