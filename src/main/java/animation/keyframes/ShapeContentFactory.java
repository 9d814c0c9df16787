/*
 * Content model holding a shape source, a shape value and seven keyframe providers, all set once
 * in the constructor and kept in final fields. createContent returns null for any request, task
 * and layer, so nothing in this class reads these fields.
 */
package animation.keyframes;

import animation.content.Content;
import animation.layer.Layer;

import app.ads.ContentModel;

import app.task.TaskInfo;
import app.task.ThrottledRequest;

public final class ShapeContentFactory implements ContentModel {
    public final PathValue shapeSource;
    public final KeyframeValue shapeValue;
    public final ShapeKeyframesProvider fillValue;
    public final PathKeyframesProvider dashValue;
    public final ShapeKeyframesProvider opacityValue;
    public final PathKeyframesProvider repeaterValue;
    public final PathKeyframesProvider trimValue;
    public final PathKeyframesProvider roundedValue;
    public final PathKeyframesProvider strokeValue;

    /**
     * Arguments are stored as given, with no null checks. Fill and opacity take a
     * ShapeKeyframesProvider; the other five take a PathKeyframesProvider.
     */
    public ShapeContentFactory(PathValue shapeSource, KeyframeValue shapeValue, ShapeKeyframesProvider fillValue,
            PathKeyframesProvider dashValue, ShapeKeyframesProvider opacityValue, PathKeyframesProvider repeaterValue,
            PathKeyframesProvider trimValue, PathKeyframesProvider roundedValue, PathKeyframesProvider strokeValue) {
        this.shapeSource = shapeSource;
        this.shapeValue = shapeValue;
        this.fillValue = fillValue;
        this.dashValue = dashValue;
        this.opacityValue = opacityValue;
        this.repeaterValue = repeaterValue;
        this.trimValue = trimValue;
        this.roundedValue = roundedValue;
        this.strokeValue = strokeValue;
    }

    @Override // app.ads.ContentModel
    public final Content createContent(ThrottledRequest request, TaskInfo task, Layer layer) {
        return null;
    }
}
