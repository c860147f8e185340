/*
 * Checks Lienzo's drawing by counting blue pixels in regions of the returned bitmap, with native
 * graphics so that pixels are really rasterized. One test covers the Grafica mode and moving its
 * window with Bajar and Subir. The other covers the Plot, Tabla, Polar and Texto modes.
 */
package com.dalnolio.calcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LienzoTest {

    /**
     * Counts the pixels of the curve's blue, antialiased or not, in the box x0..x1, y0..y1.
     */
    static int azules(Bitmap b, int x0, int y0, int x1, int y1) {
        // Blue is judged by channel thresholds rather than by an exact colour, so antialiased edge
        // pixels still count. The box includes x0 and y0 but excludes x1 and y1.
        int n = 0;
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++) {
                int p = b.getPixel(x, y);
                if (Color.blue(p) > 100 && Color.red(p) < 60 && Color.green(p) < 60)
                    n++;
            }
        return n;
    }

    static boolean azulCerca(Bitmap b, int x, int y) {
        // Checks a 5x5 box from x-2 to x+2 and from y-2 to y+2, which tolerates a couple of pixels
        // of rounding in where the curve lands.
        return azules(b, x - 2, y - 2, x + 3, y + 3) > 0;
    }

    @Test
    public void graficaDibujaLaCurvaYBajarSubirMuevenLaVentana() {
        Lienzo l = new Lienzo(200, 200, 1);
        Bitmap b = l.Graficar("x:10", Lienzo.Grafica, new Matematica());
        assertTrue(azulCerca(b, 150, 95));
        l.Bajar();
        // The same bitmap object is checked again, so Bajar redraws into it in place. The curve
        // must now be near (50,85) and gone from (150,95).
        assertTrue(azulCerca(b, 50, 85));
        assertFalse(azulCerca(b, 150, 95));
        l.Subir();
        assertTrue(azulCerca(b, 150, 95));
        // Two Subir calls from the lowered window are made. The first restores the original view,
        // and the second moves the curve down to around y 115.
        l.Subir();
        assertTrue(azulCerca(b, 150, 115));

        Matematica m = new Matematica();
        m.print("A:=50");
        m.print("9");
        // Memory A was set to 50, and its curve is expected at y 50. Ans still holds 9 from the
        // last print, so graphing leaves Ans unchanged.
        b = l.Graficar("A", Lienzo.Grafica, m);
        assertTrue(azulCerca(b, 100, 50));
        assertEquals(9.0, m.Ans, 0);
    }

    @Test
    public void puntosTablaPolarYTexto() {
        Lienzo l = new Lienzo(200, 400, 1);
        Bitmap b = l.Graficar("x", Lienzo.Plot, new Matematica());
        // For x in Plot mode, blue is expected in rows 140..151 near x 150 and none in rows
        // 240..251.
        assertTrue(azules(b, 148, 140, 158, 152) > 0);
        assertEquals(0, azules(b, 148, 240, 158, 252));

        b = l.Graficar("x*2", Lienzo.Tabla, new Matematica());
        assertTrue(azules(b, 0, 0, 200, 400) > 0);
        // The table for x*2 draws blue only in the left half of the bitmap.
        assertEquals(0, azules(b, 100, 0, 200, 400));
        Bitmap tabla = b.copy(Bitmap.Config.ARGB_8888, false);
        l.Bajar();
        // Compares against a copy taken before Bajar, which proves that Bajar changes the table's
        // pixels.
        assertFalse(tabla.sameAs(b));

        b = l.Graficar("1", Lienzo.Polar, new Matematica());
        assertTrue(azulCerca(b, 100, 100));

        b = l.Graficar("a\nb", Lienzo.Texto, new Matematica());
        // Texto puts each line of the string in its own 25-pixel band, with nothing drawn below
        // row 50.
        assertTrue(azules(b, 0, 0, 200, 25) > 0);
        assertTrue(azules(b, 0, 25, 200, 50) > 0);
        assertEquals(0, azules(b, 0, 50, 200, 400));
    }
}
