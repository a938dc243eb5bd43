/*
 * Holds the data of one composition, which toString labels LottieComposition: bounds, start and
 * end frame, frame rate, layers, a layer lookup, precomposition lists, images, characters, fonts
 * and markers. These fields stay null or zero until s stores them, so getters and lookups such as
 * l, o and t must not run before s. Warnings and a running count build up separately through a and
 * r.
 */
package d.a.a;

import android.graphics.Rect;

import d.a.a.u0.c_2;
import d.a.a.u0.d_2;
import d.a.a.u0.h_2;
import d.a.a.u0.l.e_2;
import d.a.a.x0.g_2;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class c0 {
    public Map<String, List<e_2>> c;
    public Map<String, f0> d_4;
    public Map<String, c_2> e;
    public List<h_2> f;
    public c.f.h_2<d_2> g;
    public c.f.d_2<e_2> h;
    public List<e_2> i;
    public Rect j;
    public float k;
    public float l;
    public float m;
    public boolean n;
    public final m0 a = new m0();
    public final HashSet<String> b = new HashSet<>();
    public int o = 0;

    public void a(String warning) {
        d.a.a.x0.d_2.c(warning);
        // The warning goes to d_2.c and into a HashSet, so a repeated warning is stored only once.
        this.b.add(warning);
    }

    public Rect b() {
        return this.j;
    }

    public c.f.h_2<d_2> c() {
        return this.g;
    }

    // Frame count divided by the frame rate, in milliseconds truncated to a whole number.
    public float d() {
        // Example: start 0, end 60 and rate 30 give 60 / 30 * 1000 = 2000.
        return (long) (e() / this.m * 1000.0F);
    }

    public float e() {
        return this.l - this.k;
    }

    public float f() {
        return this.l;
    }

    public Map<String, c_2> g() {
        return this.e;
    }

    public float h(float progress) {
        return g_2.i(this.k, this.l, progress);
    }

    public float i() {
        return this.m;
    }

    public Map<String, f0> j() {
        return this.d_4;
    }

    public List<e_2> k() {
        return this.i;
    }

    public h_2 l(String name) {
        int size = this.f.size();
        for (int index = 0; index < size; index++) {
            h_2 marker = this.f.get(index);
            // Returns the first marker, in list order, whose a(name) matches, or null if none
            // does.
            if (marker.a(name)) {
                return marker;
            }
        }
        return null;
    }

    public int m() {
        return this.o;
    }

    public m0 n() {
        return this.a;
    }

    public List<e_2> o(String id) {
        // Map.get returns null for an unknown id.
        return this.c.get(id);
    }

    public float p() {
        return this.k;
    }

    public boolean q() {
        return this.n;
    }

    public void r(int count) {
        // Adds to the running total that m() returns, and nothing here resets it.
        this.o += count;
    }

    public void s(Rect bounds, float startFrame, float endFrame, float frameRate, List<e_2> layers, c.f.d_2<e_2> layerMap,
            Map<String, List<e_2>> precomps, Map<String, f0> images, c.f.h_2<d_2> characters, Map<String, c_2> fonts,
            List<h_2> markers) {
        this.j = bounds;
        this.k = startFrame;
        this.l = endFrame;
        this.m = frameRate;
        this.i = layers;
        this.h = layerMap;
        this.c = precomps;
        this.d_4 = images;
        this.g = characters;
        this.e = fonts;
        this.f = markers;
    }

    public e_2 t(long id) {
        return this.h.f(id);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("LottieComposition:\n");
        // After the header line, each layer adds its own y("\t") text.
        for (e_2 layer : this.i) {
            stringBuilder.append(layer.y("\t"));
        }
        return stringBuilder.toString();
    }

    public void u(boolean enabled) {
        this.n = enabled;
    }

    public void v(boolean enabled) {
        this.a.b(enabled);
    }
}
