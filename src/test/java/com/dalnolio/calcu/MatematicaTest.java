/*
 * Plain JUnit tests of the Matematica evaluator, run without Robolectric. resolver returns a
 * number, print returns the text shown to the user, and fórmula samples an expression over x. Each
 * test method gets its own instance, so Ans, memories, angle mode and decimals carry over only
 * between calls within one test.
 */
package com.dalnolio.calcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MatematicaTest {

    private final Matematica m = new Matematica();

    /**
     * Takes alternating expression and expected value, checks each within 1e-9, and uses the
     * expression as the failure message.
     */
    private void valores(Object... pares) {
        for (int i = 0; i < pares.length; i += 2)
            assertEquals((String) pares[i], (Double) pares[i + 1], m.resolver((String) pares[i]), 1e-9);
    }

    @Test
    public void precedenciaParentesisYMultiplicacionImplicita() {
        // Worked cases: 2^3^2 gives 64, so ^ groups left to right. 2*7mod3 gives 14 mod 3, which
        // is 2. 200-10%-5 gives 194.9, so here 10% is 0.1. Numbers followed by pi, e or a
        // parenthesis multiply implicitly.
        valores("2+3*4", 14.0, "(2+3)*4", 20.0, "2-3-4", -5.0, "-3+5", 2.0, "2^3^2", 64.0,
                "2*7mod3", 2.0, "3pi", 9.424777960769, "2(3+1)", 8.0,
                "2pi+3pi", 15.707963267949, "2e+3e", 13.591409142295, ".5+1", 1.5, "200-10%-5", 194.9);
        // The two-argument resolver binds x, so 2x-1 at 5 gives 9.
        assertEquals(9.0, m.resolver("2x-1", 5), 0);
        assertEquals(4.0, m.resolver("x-1", 5), 0);
    }

    @Test
    public void potenciasRaicesLogaritmosYFunciones() {
        // 3root8 and q27 are cube roots, invlog2 is 10^2, e2 is e squared, and 2exp3 is 2×10^3.
        valores("2^10", 1024.0, "3root8", 2.0, "q27", 3.0, "log100", 2.0, "ln1", 0.0, "invlog2", 100.0,
                "e2", 7.389056098931, "2exp3", 2000.0, "5!", 120.0, "5npr2", 20.0, "5ncr2", 10.0,
                "200+10%", 200.1, "int2.7", 2.0, "floor-2.5", -3.0, "abs-4", 4.0, "ln0.001", -6.907755278982);
    }

    @Test
    public void trigonometriaEnGradosDesdeElPrincipio() {
        valores("sin90", 1.0, "tan45", 1.0, "asin1", 90.0, "cos60", 0.5, "cosh0", 1.0, "sinh1", 1.175201193644,
                "asinh1", 0.881373587020, "acos0.7", 45.572995999194);
        // drg(1) switches to radians, so sin90 becomes the sine of 90 radians.
        m.drg(1);
        valores("sin90", 0.893996663601);
    }

    @Test
    public void raizParDaLaSegundaRaiz() {
        assertEquals("4.0\n\n-4.0\n", m.print("sqrt16"));
    }

    @Test
    public void fraccionGradosYLogicaAvisanConSuForma() {
        // print puts the symbolic form on the first line and the decimal value on the second:
        // 30°15° is 30 degrees 15 minutes, or 30.25.
        assertEquals("3\\4\n0.75", m.print("3\\4"));
        assertEquals("30º15'0.0''\n30.25", m.print("30°15°"));
        assertEquals("30º0'59.5''\n30.016527777778", m.print("30°0°59.5°"));
        assertEquals("true\n1.0", m.print("3<5"));
        assertEquals("false\n0.0", m.print("1&0"));
        assertEquals("true\n1.0", m.print("1||0"));
        valores("not0", 1.0, "1|0", 1.0, "1xor1", 0.0, "2<>2", 0.0, "3>=3", 1.0);
    }

    @Test
    public void ansYMemorias() {
        m.resolver("2+3");
        valores("ans*2", 10.0);
        // An assignment echoes A:=value before the value. A then works both with an explicit * and
        // by implicit multiplication.
        assertEquals("A:=6.0\n6.0", m.print("A:=6"));
        valores("A*2", 12.0, "2A", 12.0);
    }

    @Test
    public void digFijaLosDecimales() {
        m.resolver("dig=4");
        assertEquals(4, m.máxDecimal);
        valores("2:3", 0.6667);
    }

    @Test
    public void erroresFijanIdError() {
        // Pairs an expression with the error string id it must set. 1:0 counts as an ambiguity,
        // not a math error.
        Object[] casos = {"sqrt-4", R.string.error_raiz_par, "log0", R.string.error_logaritmo,
            "2+", R.string.error_sintaxis, "1:0", R.string.error_ambiguedad, "5npr7", R.string.error_matematico,
            "A:=sqrt-4", R.string.error_raiz_par};
        for (int i = 0; i < casos.length; i += 2) {
            m.print((String) casos[i]);
            assertEquals((String) casos[i], casos[i + 1], m.idError);
            // excepción must be above _Alerta for every one of these errors.
            assertTrue(m.excepción > Matematica._Alerta);
        }
        // The failed A:=sqrt-4 must leave memorias[1] at 0.
        assertEquals(0.0, m.memorias[1], 0);
    }

    @Test
    public void formulaDaUnValorPorCadaX() {
        // fórmula steps x from the start up to, but not including, the end: 0,1,2 give 0,2,4. From
        // -1 with step 2, x is -1 and 1, and -1 yields 0.0.
        assertEquals(Arrays.asList(0.0, 2.0, 4.0), m.fórmula("x*2", 0, 3, 1));
        assertEquals(Arrays.asList(0.0, 1.0), m.fórmula("sqrtx", -1, 2, 2));
        assertEquals(9.0, m.resolver("f(x)=x^2", 3), 0);
        m.print("y=x");
        // After print("y=x"), a later plain expression still gives its own value.
        assertEquals("5.0\n", m.print("2+3"));
    }
}
