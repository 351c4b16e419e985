/*
 * Turns a comic's script body into its image URL by running it as Groovy. build compiles each
 * script in a fresh shell under the configuration from createSandbox, takes the script's final
 * value as text and parses it as a URL. Compile failures and malformed results both surface as
 * BuildException, and getType's value is the key the builder factory uses to pick this class.
 */
package net.telvodor.comic.builder;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.telvodor.comic.domain.Comic;

import org.apache.log4j.Logger;
import org.codehaus.groovy.ast.AnnotatedNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.classgen.GeneratorContext;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.customizers.CompilationCustomizer;
import org.codehaus.groovy.control.customizers.SecureASTCustomizer;

public class GroovyURLBuilder implements URLBuilder{

	public static final String TYPE = "Groovy";
	
	private Logger logger = Logger.getLogger(GroovyURLBuilder.class);
	
	/**
	 * The only classes a script from the comic list may name or call, besides building strings and
	 * numbers: enough to put a date in the image URL.
	 */
	private static final List<String> SCRIPT_CLASSES = Arrays.asList("java.lang.Math",
			"java.util.Date", "java.util.Calendar", "java.text.SimpleDateFormat");

	public URL build(Comic config) throws BuildException {
		try {
			Binding binding = new Binding();
		
			binding.setVariable("foo", new Integer(2));
			// A new shell per call, so variables or classes from one comic's script never carry
			// over to the next.
			GroovyShell shell = new GroovyShell(binding, createSandbox());
	
			Object value = shell.evaluate(config.getScript().getBody());
			
			// String.valueOf turns a null result into the text "null", which has no protocol, so
			// new URL throws MalformedURLException and the caller gets a BuildException.
			String url = String.valueOf(value);
			logger.debug("Using return value: " + url);
			return new URL(url);
		} catch (MalformedURLException murle){
			throw new BuildException("Could not create URL!", murle);
		} catch (CompilationFailedException cfe){
			throw new BuildException("Error in groovy script!", cfe);
		}
	}

	/**
	 * Scripts come from the online comic list, so they compile only within SCRIPT_CLASSES, without
	 * methods of their own or annotations (which could run code while compiling).
	 */
	private static CompilerConfiguration createSandbox() {
		SecureASTCustomizer sandbox = new SecureASTCustomizer();
		sandbox.setMethodDefinitionAllowed(false);
		// Checks class references written out in full against the import list too, not only import
		// statements.
		sandbox.setIndirectImportCheckEnabled(true);
		sandbox.setAllowedImports(SCRIPT_CLASSES);
		// An empty list allows no package-wide imports.
		sandbox.setAllowedStarImports(Collections.<String>emptyList());
		// Method calls are accepted only on receivers of the listed classes.
		sandbox.setAllowedReceivers(SCRIPT_CLASSES);
		// Runs at the CONVERSION phase, early in compilation, and walks each class the script
		// compiles to.
		CompilationCustomizer noAnnotations = new CompilationCustomizer(CompilePhase.CONVERSION) {
			public void call(final SourceUnit source, GeneratorContext context, ClassNode classNode) {
				new ClassCodeVisitorSupport() {
					// ClassCodeVisitorSupport needs the source unit to report errors against.
					protected SourceUnit getSourceUnit() {
						return source;
					}

					public void visitAnnotations(AnnotatedNode node) {
						if (!node.getAnnotations().isEmpty()) {
							throw new SecurityException("Annotations are not allowed in a comic script.");
						}
					}
				}.visitClass(classNode);
			}
		};
		CompilerConfiguration configuration = new CompilerConfiguration();
		configuration.addCompilationCustomizers(sandbox, noAnnotations);
		return configuration;
	}

	public static void main(String[] args) throws Exception {
		new GroovyURLBuilder().build(new Comic());
	}

	public String getType() {
		return TYPE;
	}
	
}
