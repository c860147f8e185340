/*
 * Exercises MainActivity through its keypad under Robolectric. Each test presses keys by label
 * with Lanzador.pulsar, then inspects the formula and result fields, button backgrounds (by source
 * drawable resource id or by alpha), dialogs and the graph image. A fresh activity is built before
 * each test, and one test destroys and rebuilds it to check that settings come back.
 */
package com.dalnolio.calcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> control;
    private MainActivity a;

    @Before
    public void arrancar() {
        // setup drives the activity through create, start, resume and visible, so the keypad is
        // laid out and clickable before any key is pressed.
        control = Robolectric.buildActivity(MainActivity.class).setup();
        a = control.get();
    }

    private void pulsar(String teclas) {
        Lanzador.pulsar(a, teclas);
    }

    private String formula() {
        return a.txFormula.getText().toString();
    }

    private String resultado() {
        return a.txResultado.getText().toString();
    }

    private static int fondo(View v) {
        // Drawables are compared by the resource id that Robolectric's shadow recorded when they
        // were inflated, not by pixels.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private String aviso() {
        // Precondition: some dialog must have been shown in the current test, or there is no
        // latest dialog to read.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void arrancaConElTecladoCompleto() {
        assertEquals("", formula());
        assertEquals("", resultado());
        // Each label must match a button's text exactly, and the assertion message names the
        // missing key.
        for (String t : "Shift Alpha Get Set STO ? DRG About ↑ ↓ Fx x sin cos tan log ln √ ^ EXP Ans π ( ) 7 8 9 DEL AC ÷ 4 5 6 * - + 1 2 3 0 . =".split(" "))
            assertNotNull(t, Lanzador.tecla(a.teclado, t));
        assertEquals(R.drawable._deg, fondo(a.btDrg));
        assertEquals(R.drawable.gradiente_alegre, fondo(a.teclado));
        assertEquals(View.GONE, a.grafica.getVisibility());
    }

    @Test
    public void escribeEnElCursorBorraYLimpia() {
        pulsar("1 2 +");
        assertEquals("12+", formula());
        // Placing the cursor after the first character shows that keys insert at the selection,
        // not at the end: 1|2+ plus 3 gives 132+. DEL then removes the character before the
        // cursor, giving 12+.
        a.txFormula.setSelection(1);
        pulsar("3");
        assertEquals("132+", formula());
        pulsar("DEL");
        assertEquals("12+", formula());
        pulsar("AC");
        assertEquals("", formula());
    }

    @Test
    public void muestraElResultadoMientrasSeEscribe() {
        pulsar("2 * 3");
        assertEquals("6.0", resultado());
        // A trailing operator makes the live result empty.
        pulsar("+");
        assertEquals("", resultado());
    }

    @Test
    public void evaluaMuestraErroresYSegundaRaiz() {
        pulsar("7 * ( 2 + 4 ) =");
        // Pressing = appends a newline to the result and keeps the formula, so the next keys
        // extend it: 7*(2+4), then -2 and =, gives 40.
        assertEquals("42.0\n", resultado());
        pulsar("- 2 =");
        assertEquals("7*(2+4)-2", formula());
        assertEquals("40.0\n", resultado());
        pulsar("√ 4 =");
        // The √ key writes sqrt. An even root lists the positive root, a blank line, and then the
        // negative root.
        assertEquals("sqrt4", formula());
        assertEquals("2.0\n\n-2.0\n", resultado());
        pulsar("√ - 4 =");
        assertTrue(resultado().endsWith(a.getString(R.string.error_raiz_par)));
    }

    @Test
    public void shiftEscribeLaSegundaFuncion() {
        // Pairs a key with the text it writes while Shift is armed.
        String[][] teclas = {{"+", "abs"}, {"-", "not"}, {"*", "int"}, {"÷", "xor"}, {".", "%"},
            {"√", "q"}, {"^", "root"}, {"EXP", "dig="}, {"(", "<"}, {")", ">"}, {"sin", "asin"},
            {"cos", "acos"}, {"tan", "atan"}, {"log", "invlog"}, {"ln", "e"}, {"Ans", "&"},
            {"0", "random"}, {"1", "°"}, {"2", "\\"}, {"4", "mod"}, {"5", "="}, {"6", "h"},
            {"7", "ncr"}, {"8", "npr"}, {"9", "!"}, {"DEL", "floor"}, {"About", "|"}, {"Get", "<>"}};
        for (String[] t : teclas) {
            pulsar("AC Shift");
            // An armed Shift dims its background alpha to 80. After one key, the alpha returns to
            // 255.
            assertEquals(80, a.btShift.getBackground().getAlpha());
            pulsar(t[0]);
            assertEquals(t[0], t[1], formula());
            assertEquals(255, a.btShift.getBackground().getAlpha());
        }
    }

    @Test
    public void drgCambiaElModoYSuImagen() {
        pulsar("sin 9 0");
        assertEquals("1.0", resultado());
        pulsar("DRG");
        assertEquals(R.drawable._rad, fondo(a.btDrg));
        // These are sin of 90 radians and sin of 90 grads. DRG cycles degrees, radians, grads and
        // back to degrees, recomputing the live result each time.
        assertEquals("0.893996663601", resultado());
        pulsar("DRG");
        assertEquals(R.drawable._grad, fondo(a.btDrg));
        assertEquals("0.987688340595", resultado());
        pulsar("DRG");
        assertEquals(R.drawable._deg, fondo(a.btDrg));
        assertEquals("1.0", resultado());
    }

    @Test
    public void automaticoSeApagaYSeEnciende() {
        // Shift 3 toggles automatic evaluation. Turning it off shows a notice and stops live
        // results, and turning it on again evaluates the pending formula, here 2.
        pulsar("Shift 3");
        assertEquals(a.getString(R.string.text_automatico), resultado());
        assertEquals(R.drawable._tres, fondo(a.btAuto));
        pulsar("2");
        assertEquals("", resultado());
        pulsar("Shift 3");
        assertEquals(R.drawable._auto, fondo(a.btAuto));
        assertEquals("2.0", resultado());
    }

    @Test
    public void memoriasGuardanYLeen() {
        pulsar("2 * 3 STO 0");
        assertTrue(resultado().startsWith("A:=6.0"));
        // STO 0 stored 6 in memory A, and Alpha 0 types A, so A*2 gives 12.
        pulsar("AC Alpha 0 * 2 =");
        assertEquals("A*2", formula());
        assertEquals("12.0\n", resultado());
    }

    @Test
    public void getYSetEntranYSalenDeSuModo() {
        pulsar("Get 1");
        assertEquals("", formula());
        // Get and Set each take the next key as their argument, so Get 1 writes nothing. In 1 Set
        // 2 2, only the 1 and the second 2 reach the formula.
        pulsar("1 Set 2 2");
        assertEquals("12", formula());
        pulsar("Shift Get");
        assertEquals("12<>", formula());
    }

    @Test
    public void historialDevuelveLasFormulasEnOrden() {
        pulsar("1 + 1 = 2 + 2 =");
        // After two evaluations, ↑ starts at the newest formula and repeats 1+1 once the oldest is
        // reached. The first ↓ after that still shows 1+1, and the next two show 2+2.
        String[] esperadas = {"2+2", "1+1", "1+1", "1+1", "2+2", "2+2"};
        String[] teclas = {"↑", "↑", "↑", "↓", "↓", "↓"};
        for (int i = 0; i < teclas.length; i++) {
            pulsar(teclas[i]);
            assertEquals(teclas[i] + i, esperadas[i], formula());
        }
    }

    @Test
    public void historialDescartaLaMasAntigua() {
        for (int i = 1; i <= 60; i++)
            pulsar(String.join(" ", String.valueOf(i).split("")) + " =");
        for (int i = 0; i < 60; i++)
            pulsar("↑");
        // Sixty presses of ↑ stop at 2, so the first formula, 1, was dropped from the history.
        assertEquals("2", formula());
    }

    @Test
    public void ayudaExplicaUnaSolaTecla() {
        pulsar("?");
        // The ? key arms help, shows its own explanation and dims the help key. The next key shows
        // its help text instead of typing and disarms help, so the second sin types normally, and
        // ? ? opens the About dialog.
        assertEquals(a.getString(R.string.symbol_h), resultado());
        assertEquals(80, a.btAyuda.getBackground().getAlpha());
        pulsar("sin");
        assertEquals(a.getString(R.string.symbol_seno), resultado());
        assertEquals("", formula());
        assertEquals(255, a.btAyuda.getBackground().getAlpha());
        pulsar("sin");
        assertEquals("sin", formula());
        pulsar("? ?");
        assertEquals(a.getString(R.string.text_about), aviso());
    }

    @Test
    public void acercaDeMuestraSuTexto() {
        pulsar("About");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(a.getString(R.string.text_about), aviso());
    }

    @Test
    public void shiftACRecorreLosEstilos() {
        // Shift AC cycles five keypad styles, starting after the default alegre and wrapping back
        // to it on the fifth press.
        int[] estilos = {R.drawable.gradiente_oscuro, R.drawable.gradiente_contraste,
            R.drawable.gradiente_brillante, R.drawable.gradiente_claro, R.drawable.gradiente_alegre};
        for (int estilo : estilos) {
            pulsar("Shift AC");
            assertEquals(estilo, fondo(a.teclado));
        }
    }

    @Test
    public void digFijaLosDecimales() {
        // Shift EXP writes dig=, and evaluating dig=4 rounds later results to four decimals, so
        // 2÷3 gives 0.6667.
        pulsar("Shift EXP 4 =");
        assertEquals("dig=4", formula());
        pulsar("2 ÷ 3 =");
        assertEquals("0.6667\n", resultado());
    }

    @Test
    public void shiftYAlphaDuranUnaTecla() {
        // Shift and Alpha apply to one key only: Shift sin cos gives asin then cos, and Alpha 0 0
        // gives A then 0.
        pulsar("Shift sin cos");
        assertEquals("asincos", formula());
        pulsar("AC Alpha 0 0");
        assertEquals("A0", formula());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void graficasSeMuestranSobreElTeclado() {
        pulsar("x Fx");
        Bitmap b = ((BitmapDrawable) a.grafica.getDrawable()).getBitmap();
        // Blue is expected 50 pixels right of and 50 pixels above the bitmap centre for the
        // formula x.
        assertTrue(LienzoTest.azulCerca(b, b.getWidth() / 2 + 50, b.getHeight() / 2 - 50));
        for (String teclas : new String[] {"Shift Fx", "Shift x", "Shift π"}) {
            // Hiding the graph first shows that each Shift combination makes it visible again with
            // some blue drawn.
            a.grafica.setVisibility(View.GONE);
            pulsar(teclas);
            assertEquals(teclas, View.VISIBLE, a.grafica.getVisibility());
            b = ((BitmapDrawable) a.grafica.getDrawable()).getBitmap();
            assertTrue(teclas, LienzoTest.azules(b, 0, 0, b.getWidth(), b.getHeight()) > 0);
        }
    }

    @Test
    public void tocarLaGraficaLaOculta() {
        pulsar("x Fx");
        // A single ACTION_DOWN at (10,10) makes the graph INVISIBLE, not GONE.
        a.grafica.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.INVISIBLE, a.grafica.getVisibility());
    }

    @Test
    public void configuracionVuelveAlArrancar() {
        // Changes the angle mode, style, automatic mode, decimals, history and memory A before
        // destroying the activity. arrancar then builds a new activity that must restore them all.
        pulsar("DRG Shift AC Shift 3 Shift EXP 4 = 2 ÷ 3 = 5 STO 0");
        control.pause().stop().destroy();
        arrancar();
        assertEquals(1, a.m.drg());
        assertEquals(R.drawable._rad, fondo(a.btDrg));
        assertEquals(R.drawable.gradiente_oscuro, fondo(a.teclado));
        assertEquals(R.drawable._tres, fondo(a.btAuto));
        assertEquals(5.0, a.m.Ans, 0);
        pulsar("↑");
        // ÷ is kept as : in the formula text, and the history returns it that way.
        assertEquals("2:3", formula());
        pulsar("AC Alpha 0 ÷ 3 =");
        // A holds 5 and the four-decimal setting survived, so A÷3 shows 1.6667.
        assertEquals("1.6667\n", resultado());
    }
}
