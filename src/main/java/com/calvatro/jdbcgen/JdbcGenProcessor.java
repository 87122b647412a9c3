/*
 * Annotation processor that, for each type annotated JdbcGen, writes four classes into that type's
 * package: a Db subclass of BaseJdbcGenDb, a Patch with a fluent setter per field, a FilterBuilder
 * with one method per field and comparison operator, and a Sort with ascending and descending
 * methods per field. A single pass over the non-static fields fills all four bodies side by side.
 * Column names come from JdbcGenColumn or a snake_case form of the field name. Records are read
 * through their canonical constructor and other classes through a no-argument constructor and
 * setters, and a type without exactly one identity field gets a compile error with nothing
 * written.
 */
package com.calvatro.jdbcgen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Set;
import java.util.StringJoiner;
import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.PrimitiveType;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.calvatro.jdbcgen.JdbcGen")
@SupportedSourceVersion(SourceVersion.RELEASE_17)
public class JdbcGenProcessor extends AbstractProcessor {

    /**
     * Alternating method suffix and SQL operator, read two at a time, e.g. "LessThan" and "<"
     * produce unitPriceLessThan(value) adding a "<" condition.
     */
    private static final String[] OPERATORS =
            "Equals = NotEquals <> LessThan < LessThanOrEquals <= GreaterThan > GreaterThanOrEquals >=".split(" ");

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        for (var element : roundEnv.getElementsAnnotatedWith(JdbcGen.class)) {
            generate((TypeElement) element);
        }
        return true;
    }

    private void generate(TypeElement type) {
        // Only a type with at least one record component takes the constructor path; anything else
        // is built through a no-argument constructor and setters.
        var record = !type.getRecordComponents().isEmpty();
        var entity = type.getQualifiedName();
        var name = type.getSimpleName().toString();
        var patch = new StringBuilder(" extends com.calvatro.jdbcgen.BasePatch {\n");
        var filterBuilder = new StringBuilder(" extends com.calvatro.jdbcgen.filter.Filter {\n");
        var sort = new StringBuilder(" extends com.calvatro.jdbcgen.sort.Sort {\n");
        // For records the reads become comma-separated constructor arguments; for classes they
        // become setter statements, one per line.
        var reads = new StringJoiner(record ? ", " : ";\n        ");
        var patchOf = new StringBuilder("return new " + name + "Patch()");
        var identities = 0;
        String identity = null, identityType = null;
        for (var field : ElementFilter.fieldsIn(type.getEnclosedElements())) {
            if (field.getModifiers().contains(Modifier.STATIC)) {
                continue;
            }
            var fieldName = field.getSimpleName().toString();
            var property = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
            var fieldType = field.asType();
            // A primitive such as int becomes Integer, which works both as a type argument for the
            // identity and as the class literal passed to getObject.
            var boxed = fieldType.getKind().isPrimitive()
                    ? processingEnv.getTypeUtils().boxedClass((PrimitiveType) fieldType).asType() : fieldType;
            var annotation = field.getAnnotation(JdbcGenColumn.class);
            // The quotes make the name a string literal in generated source, e.g. field unitPrice
            // gives "unit_price".
            var column = '"' + (annotation != null ? annotation.name() : snakeCase(fieldName)) + '"';
            // Every identity field is counted so that both zero and several can be rejected below;
            // the last one seen supplies the identity column and type.
            if (annotation != null && annotation.identity()) {
                identities++;
                identity = column;
                identityType = boxed.toString();
            }
            patch.append(method("public " + name + "Patch set" + property + "(" + fieldType + " value)",
                    "set(" + column + ", value)", "return this"));
            for (var i = 0; i < OPERATORS.length; i += 2) {
                filterBuilder.append(method("public com.calvatro.jdbcgen.filter.ConjunctionBuilder<" + name
                        + "FilterBuilder> " + fieldName + OPERATORS[i] + "(" + fieldType + " value)",
                        "return new com.calvatro.jdbcgen.filter.FilterBuilderHelper<>(this, this).add(" + column
                                + ", \"" + OPERATORS[i + 1] + "\", value)"));
            }
            sort.append(method("public " + name + "Sort " + fieldName + "Asc()", "asc(" + column + ")", "return this"))
                    .append(method("public " + name + "Sort " + fieldName + "Desc()", "desc(" + column + ")",
                            "return this"));
            var read = "resultSet.getObject(" + column + ", " + boxed + ".class)";
            reads.add(record ? read : "entity.set" + property + "(" + read + ")");
            // Records are read through accessors like itemId(); other classes use getters, with
            // isX only for primitive boolean, so a Boolean field still uses getX.
            patchOf.append(".set" + property + "(entity." + (record ? fieldName
                    : (fieldType.toString().equals("boolean") ? "is" : "get") + property) + "())");
        }
        // Returning here writes none of the four classes for this type.
        if (identities != 1) {
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "needs one identity field, and no more than one", type);
            return;
        }
        var db = type.getAnnotation(JdbcGen.class).name();
        // An empty name falls back to the simple name plus "Db", e.g. Item gives ItemDb.
        db = db.isEmpty() ? name + "Db" : db;
        var table = type.getAnnotation(JdbcGenTable.class);
        write(type, db, " extends com.calvatro.jdbcgen.BaseJdbcGenDb<" + entity + ", " + identityType + ", " + name
                + "Patch, " + name + "FilterBuilder, " + name + "Sort> {\n" + method("public " + db + "()", "super(\""
                + (table != null ? table.name() : snakeCase(name)) + "\", " + identity + ", " + name
                + "FilterBuilder::new, " + name + "Sort::new)")
                + method("protected " + entity + " read(java.sql.ResultSet resultSet) throws java.sql.SQLException",
                        record ? "return new " + entity + "(" + reads + ")"
                                : "var entity = new " + entity + "();\n        " + reads + ";\n        return entity")
                + method("protected " + name + "Patch patch(" + entity + " entity)", patchOf.toString()));
        write(type, name + "Patch", patch.toString());
        write(type, name + "FilterBuilder", filterBuilder.toString());
        write(type, name + "Sort", sort.toString());
    }

    private void write(TypeElement type, String className, String body) {
        var pkg = processingEnv.getElementUtils().getPackageOf(type).getQualifiedName();
        // Passing the annotated type as the originating element ties each generated file to it.
        try (var writer = processingEnv.getFiler().createSourceFile(pkg + "." + className, type).openWriter()) {
            writer.write("package " + pkg + ";\n\npublic class " + className + body + "\n}\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String method(String signature, String... statements) {
        // Every statement gets a trailing semicolon, so callers pass statements without one.
        return "\n    " + signature + " {\n        " + String.join(";\n        ", statements) + ";\n    }\n";
    }

    /**
     * Inserts an underscore only between a lowercase letter or digit and an uppercase letter, so
     * unitPrice gives unit_price but URLName gives urlname.
     */
    private static String snakeCase(String name) {
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

}
