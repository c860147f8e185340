/*
 * Drives MainActivity from outside a normal assertion test: it builds the activity under
 * Robolectric, clicks keypad buttons found by their label, then prints the formula, the result and
 * the latest alert message if there is one. If asked, it also renders the window's decor view into
 * a PNG. MainActivityTest reuses pulsar and tecla to press keys by name.
 */
package com.dalnolio.calcu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts MainActivity under Robolectric, presses the keys named in -Dteclas and saves the screen
 * to the PNG named in -Dpantalla.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanzador {

    @Test
    public void lanzar() throws Exception {
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An absent -Dteclas gives an empty string, which pulsar skips, so the activity is only
        // printed and possibly drawn.
        pulsar(actividad, System.getProperty("teclas", ""));
        System.out.println("Fórmula: " + actividad.txFormula.getText());
        System.out.println("Resultado: " + actividad.txResultado.getText());
        // Only the most recent dialog is reported, so earlier dialogs raised by the key sequence
        // are not printed.
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        if (aviso != null)
            System.out.println("Aviso: " + shadowOf(aviso).getMessage());

        String pantalla = System.getProperty("pantalla");
        if (pantalla != null) {
            View raiz = actividad.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and native graphics mode lets draw
            // rasterize actual pixels into it.
            Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
            raiz.draw(new Canvas(imagen));
            try (FileOutputStream salida = new FileOutputStream(pantalla)) {
                imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
            }
        }
    }

    /**
     * Presses, on the keypad, each key whose text is one of the space-separated words.
     */
    static void pulsar(MainActivity actividad, String teclas) {
        // trim comes before split so that leading spaces do not yield an empty first word. The
        // isEmpty check still covers an all-blank string, where split returns one empty word.
        for (String texto : teclas.trim().split("\\s+")) {
            if (texto.isEmpty())
                continue;
            Button b = tecla(actividad.teclado, texto);
            // An unknown label aborts the run, and no later key in the sequence is pressed.
            if (b == null)
                throw new IllegalArgumentException("No hay tecla " + texto);
            b.performClick();
        }
        // The main looper is idled once, after all clicks, so work posted during them runs before
        // the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first in child order, and the first Button whose text equals the label
     * exactly wins. Duplicate labels therefore resolve to the earliest one in the layout, and null
     * means no button matched.
     */
    static Button tecla(ViewGroup grupo, String texto) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View v = grupo.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().equals(texto))
                return (Button) v;
            if (v instanceof ViewGroup) {
                Button b = tecla((ViewGroup) v, texto);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}
