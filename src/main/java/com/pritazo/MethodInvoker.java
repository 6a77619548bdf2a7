/*
 * Calls methods and reads or writes fields through reflection, turning a text of arguments into
 * values of the required parameter types. invokeMethodByName searches a class, and optionally its
 * direct interfaces and superclasses, through invokeFoundMethod, findMethod and prepareInvocation,
 * which depends on parseArguments. An InvocationState carries the chosen method, its parsed
 * arguments and the last parse error between these calls. The public entry points return an
 * InvocationResult that holds either the value or an error message, and they catch any exception
 * on the way.
 */
package com.pritazo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

public class MethodInvoker
{
	/**
	 * Either error is set, or result holds the returned or read value. A void method gives null
	 * for both.
	 */
	public static class InvocationResult {
		Object  result;
		String  error;

		InvocationResult(Object result, String error) {
			this.result = result;
			this.error  = error;
		}

	}

	/**
	 * prepareInvocation fills every field on success; on failure it sets only error. findMethod
	 * clears error at the start of each class it searches.
	 */
	static class InvocationState {
		Method method;
		String methodName;
		Class  parameterTypes[];
		Object arguments[];
		String error;
	}

   /*################################################################################
	* Methods to prepare the invocation
	*/
	public static boolean prepareInvocation(Method method,
											String methodArgs,
											InvocationState state
											) {
		// The parameter count fixes how many tokens parseArguments must find, so an overload with
		// a different count fails here.
		Class[] parameterTypes = method.getParameterTypes();
		Object[] arguments = new Object[parameterTypes.length];
		String error;

		error = parseArguments(methodArgs, parameterTypes, arguments);
		if (error != null) {
			state.error = error;
			return false;
		}

		// The state is filled only after parsing succeeds, so a failed attempt sets error and
		// leaves any earlier method in place.
		state.method         = method;
		state.methodName     = method.getName();
		state.parameterTypes = parameterTypes;
		state.arguments      = arguments;
		state.error          = null;

		return true;
	}

	public static boolean findMethod(Class  cls,
									 String methodName,
									 String methodArgs,
									 InvocationState state
									 ) {
		Method[] methodList;
		int      ii;

		state.error = null;

		// Only methods declared in cls itself are seen; invokeMethodByName reaches inherited ones
		// by climbing the hierarchy. The first method with the right name whose arguments parse is
		// used. A failing overload leaves its error in state while the loop tries the next one.
		methodList = cls.getDeclaredMethods();
		for (ii = 0; ii < methodList.length; ii++) {
			Method method = methodList[ii];

			if (!method.getName().equals(methodName)) continue;
			if (!prepareInvocation(method, methodArgs, state))
				continue;
			return true;
		}

		return false;
	}

	static InvocationResult invokeFoundMethod(Object targetObj,
											  Class  targetClass,
											  final String methodName,
											  final String methodArgs,
											  InvocationState state
											  )
		throws IllegalAccessException,
			   InvocationTargetException
		{
		// There are three outcomes. The invoked method's value comes back when a method matches.
		// An error result comes back when methods with that name exist but the argument text fits
		// none of them. null comes back when the name is not declared here, which tells the caller
		// to keep searching.
		if (findMethod(targetClass, methodName,
					   methodArgs, state)) {
			return new InvocationResult(state.method.invoke(targetObj, state.arguments), null);
		}
		else if (state.error != null)
			return new InvocationResult(null, state.error);

		return null;
	}

	public static InvocationResult invokeMethodByName(Object targetObj,
													  Class  targetClass,
													  final String methodName,
													  final String methodArgs,
													  boolean recurseInterfaces,
													  boolean recurseSuperclasses
			  ) {
		try {
			Class cls;
			InvocationState state = new InvocationState();

			cls = targetClass;
			// The search checks the class, then its direct interfaces, then repeats both steps for
			// the superclass. An error result from a class stops the climb just as a success does.
			while (cls != null) {
				InvocationResult found;

				found = invokeFoundMethod(targetObj, cls,
										  methodName, methodArgs,
										  state);
				if (found != null)
					return found;

				if (recurseInterfaces) {
					Class[] interfaces = cls.getInterfaces();
					for (int ii = 0; ii < interfaces.length; ii++) {
						found = invokeFoundMethod(targetObj, interfaces[ii],
												  methodName, methodArgs,
												  state);
						if (found != null)
							return found;
					}
				}

				if (!recurseSuperclasses)
					break;

				cls = cls.getSuperclass();
			}

			// Reached when no searched class declares the name. The message names the starting
			// class.
			return new InvocationResult(null,
										"Error: Method " + methodName
										+ " not found in class " + targetClass
										+ (recurseSuperclasses ?
										   " or any superclass" : ""));
		}
		catch (Throwable e) {
			// Any exception becomes error text, including one thrown by the invoked method and
			// wrapped in InvocationTargetException.
			return new InvocationResult(null,
										"Exception " + e
										+ " while trying to invoke method "
										+ methodName);
		}
	}

	public static InvocationResult invokeMethod(Object targetObj,
												Class  targetClass,
												Method method,
												String methodArgs) {
		try {
			// Skips the name search and invokes the given Method directly.
			InvocationState state = new InvocationState();

			if (!prepareInvocation(method, methodArgs, state))
				return new InvocationResult(null, state.error);

			return new InvocationResult(state.method.invoke(targetObj,
															state.arguments), null);
		}
		catch (Throwable e) {
			return new InvocationResult(null,
										"Exception " + e
										+ " while trying to invoke method "
										+ method);
		}
	}

	public static InvocationResult getFieldByName(Object targetObj,
												  Class  targetClass,
												  final String symbolName) {
		try {
			// getDeclaredField only finds a field declared in targetClass itself, not an inherited
			// one. A failed lookup or access comes back as error text.
			Field field = targetClass.getDeclaredField(symbolName);
			return new InvocationResult(field.get(targetObj), null);
		}
		catch (Throwable e) {
			return new InvocationResult(null,
										"Exception " + e
										+ " while trying to get value of field "
										+ symbolName);
		}
	}

	public static InvocationResult getFieldValue(Object targetObj,
												 Class  targetClass,
												 Field  field) {
		try {
			return new InvocationResult(field.get(targetObj), null);
		}
		catch (Throwable e) {
			return new InvocationResult(null,
										"Exception " + e
										+ " while trying to get value of field "
										+ field);
		}
	}

	public static InvocationResult setFieldByName(Object targetObj,
												  Class  targetClass,
												  final String symbolName,
												  final String newValueStr) {
		try {
			Field field = targetClass.getDeclaredField(symbolName);
			// The field's type is passed as a one-element parameter list, so newValueStr must hold
			// exactly one token. The value returned is read back after the set.
			Class[] parameterTypes = { field.getType() };
			Object[] arguments     = new Object[1];
			String error = parseArguments(newValueStr, parameterTypes, arguments);
			if (error != null)
				return new InvocationResult(null, error);
			field.set(targetObj, arguments[0]);
			return new InvocationResult(field.get(targetObj), null);
		}

		catch (Throwable e) {
			return new InvocationResult(null,
										"Exception " + e
										+ " while trying to set value of field "
										+ symbolName);
		}
	}

	public static InvocationResult setFieldValue(Object targetObj,
												 Class  targetClass,
												 Field  field,
												 final String newValueStr) {
		try {
			Class[] parameterTypes = { field.getType() };
			Object[] arguments     = new Object[1];
			String error = parseArguments(newValueStr, parameterTypes, arguments);
			if (error != null)
				return new InvocationResult(null, error);
			field.set(targetObj, arguments[0]);
			return new InvocationResult(field.get(targetObj), null);
		}

		catch (Throwable e) {
			return new InvocationResult(null,
										"Exception " + e
										+ " while trying to set value of field "
										+ field);
		}
	}

	/**
	 * Parse a list of space or comma separated values
	 * return error message or null if all arguments were properly parsed
	 */
	public static String parseArguments(String parameterArgsString,
										Class[] parameterTypes,
										Object[] values) {
		// Space and comma are both delimiters, and runs of them collapse, so "5, abc" and "5 abc"
		// both give two tokens. A String argument therefore cannot contain either character.
		StringTokenizer tokenizer = new StringTokenizer(parameterArgsString, " ,");
		int ii = 0;

		while ( tokenizer.hasMoreTokens() ) {
			String token;
			Class argumentType;

			token = tokenizer.nextToken();

			if (ii >= parameterTypes.length) {
				return "Error parsing parameter string:"
					+ "\n" + parameterArgsString
					+ "\nThis string has more than "
					+ parameterTypes.length + " token";
			}

			// Example: for (int, String), the text "5,abc" gives an Integer 5 and the String abc.
			// A char takes only the first character of its token. A boolean is true only for the
			// text true in any case, and false for any other token.
			argumentType = parameterTypes[ii];

			// A token that is not a valid number throws NumberFormatException here, instead of
			// returning a message. That aborts the overload search in findMethod rather than
			// trying the next overload.
			if (argumentType.equals(String.class))
				values[ii] = new String(token);
			else if (argumentType.equals(Integer.TYPE) ||	argumentType.equals(Integer.class))
				values[ii] = new Integer(token);

			else if (argumentType.equals(Byte.TYPE) ||	argumentType.equals(Byte.class))
				values[ii] = new Byte(token);

			else if (argumentType.equals(Short.TYPE) ||	argumentType.equals(Short.class))
				values[ii] = new Short(token);

			else if (argumentType.equals(Long.TYPE) ||	argumentType.equals(Long.class))
				values[ii] = new Long(token);

			else if (argumentType.equals(Double.TYPE) ||	argumentType.equals(Double.class))
				values[ii] = new Double(token);

			else if (argumentType.equals(Float.TYPE) ||	argumentType.equals(Float.class))
				values[ii] = new Float(token);

			else if (argumentType.equals(Character.TYPE) ||	argumentType.equals(Character.class))
				values[ii] = new Character(token.charAt(0));
			else if (argumentType.equals(Boolean.TYPE) ||	argumentType.equals(Boolean.class))
				values[ii] = new Boolean(token);

			else {
				// Any other parameter type, such as an array or an object type, fails the whole
				// parse.
				return "Error parsing type " + argumentType
					+ " Only primitive types supported";
			}

			ii += 1;
		}

		// Fewer tokens than parameters also fails, so an empty text matches only a method without
		// parameters.
		if (ii != parameterTypes.length) {
			return "Error parsing string\n" + parameterArgsString
				+ "\nIt has less than " + parameterTypes.length + " tokens";
		}
		return null;
	}
}
