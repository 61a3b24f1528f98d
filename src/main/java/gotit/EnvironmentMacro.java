/*
 * Defines or redefines LaTeX environments as jlatexmath commands named after the environment plus
 * an @env suffix, with the environment body passed as the last argument.
 */
package gotit;

import co.oblemex.jlatexmath.core.NewCommandMacro;
import co.oblemex.jlatexmath.core.ParseException;

/**
 * Allows creation or modification of <em>latex</em> environments.
 */
public class EnvironmentMacro extends NewCommandMacro {
    public static void newEnvironment(String name, String begin, String end, int args)
            throws ParseException
    {
        name += "@env";
        // The body becomes an extra final argument. Example: name foo, begin \x, end \y and args 1
        // register foo@env with 2 arguments and the definition "\x #2 \y".
        args++;
        String newDef = begin + " #" + args + " " + end;
        addNewCommand(name, newDef, args);
    }

    public static void renewEnvironment(String name, String begin, String end, int args)
            throws ParseException
    {
        // Redefining needs the @env macro to exist already; the lookup appends the suffix itself,
        // because name is not yet suffixed.
        if (macrocode.get(name + "@env") == null)
            throw new ParseException(
                    "Environment " + name + "is not defined ! Use newenvironment instead ..."
            );

        name += "@env";
        args++;
        String newDef = begin + " #" + args + " " + end;
        addReNewCommand(name, newDef, args);
    }
}
