package gotit;

import java.util.Collections;

public class StaticValueKeyframeAnimation<K, A> extends np0<K, A> {

    public final A staticValue;

    public StaticValueKeyframeAnimation(du0<A> vc) {
        this(vc, null);
    }

    public StaticValueKeyframeAnimation(du0<A> vc, A staticValue) {
        // An empty keyframe list means the value never comes from keyframes.
        super(Collections.<bu0<K>>emptyList());
        new cu0<>();
        a(vc);
        this.staticValue = staticValue;
    }

    /**
     * There is only one frame, so the value is always computed from the static value.
     */
    @Override
    public A a(bu0<K> keyframe, float keyframeProgress) {
        return g();
    }

    @Override
    public A g() {
        // Uses the static value as both endpoints at progress 0, so the result depends only on e.
        return e.a(0f, 0f, staticValue, staticValue, e(), e(), e());
    }

    @Override public float b() {
        // Progress is pinned at 1, the end of the single frame.
        return 1f;
    }

    /**
     * Only notifies when a value callback is set.
     */
    @Override public void h() {
        if (e != null) {
            super.h();
        }
    }
}
