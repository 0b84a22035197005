package com.quameno.ocking.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

/**
 * Writes .doc files (Word 2003 XML) from FreeMarker templates shipped in assets as
 * "&lt;name&gt;.ftl": moni (text under "name"), idcard (images "pic1" and "pic2"), bank, hkb,
 * yyzz and byz (image "pic1"). Images are Base64 strings.
 */
public class WordGenerator {

    private static Configuration configuration;

    private static synchronized Configuration getConfiguration() {
        if (configuration == null) {
            configuration = new Configuration(Configuration.VERSION_2_3_32);
            configuration.setDefaultEncoding("UTF-8");
        }
        return configuration;
    }

    /**
     * Fills the asset template templateName with dataMap and writes the result to outPath,
     * replacing any existing file.
     */
    public static void createDoc(Context context, Map<String, Object> dataMap, String templateName,
                                 String outPath) throws IOException, TemplateException {
        Template template;
        Reader reader = new InputStreamReader(context.getAssets().open(templateName + ".ftl"),
                StandardCharsets.UTF_8);
        try {
            template = new Template(templateName, reader, getConfiguration());
        } finally {
            reader.close();
        }

        Writer writer = new OutputStreamWriter(new FileOutputStream(outPath), StandardCharsets.UTF_8);
        try {
            template.process(dataMap, writer);
            writer.flush();
        } finally {
            writer.close();
        }
    }
}
