/*
 * Reads the kernel's CPU description file line by line and shows each name and value pair in a
 * RecyclerView. SetInfoData opens the file with try-with-resources and hands the reader to
 * ParseCpuInfo. It then shows either the list or the no-data text. Entries keep file order, and
 * repeated names are kept rather than merged.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.ProcessorDetailsAdapter;
import com.talverel.dev.appmanagerinfo.rs.classes.ProcessorDetails;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the name: value pairs of /proc/cpuinfo in file order, or a no-data text when the file
 * can't be read.
 */
public class ProcessorInfoActivity extends InfoScreenActivity {

    static final String CPU_INFO_FILE = "/proc/cpuinfo";

    TextView txt_no_data;
    RecyclerView rv_processor;
    ProcessorDetailsAdapter adapter_processor;
    /**
     * The list starts empty, so when reading fails the size check below sees zero and shows the
     * no-data text.
     */
    ArrayList<ProcessorDetails> array_processor = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_processor_info);

        setUpActionBar(R.string.lbl_header_processor_info);

        txt_no_data = findViewById(R.id.processor_info_txt_no_data);
        rv_processor = findViewById(R.id.processor_info_rv_data);
        rv_processor.setLayoutManager(new LinearLayoutManager(this));

        SetInfoData();
    }

    private void SetInfoData() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO_FILE))) {
            // The list is only replaced after a complete parse. An IOException midway leaves the
            // empty initial list and discards whatever was read.
            array_processor = ParseCpuInfo(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (array_processor.size() > 0) {
            txt_no_data.setVisibility(View.GONE);
            adapter_processor = new ProcessorDetailsAdapter(this, array_processor);
            rv_processor.setAdapter(adapter_processor);
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One pair per line of the form "name : value", split at the first colon and trimmed; a name
     * may have an empty value ("power management:"). Blank lines and lines without a colon or
     * without a name are skipped.
     */
    static ArrayList<ProcessorDetails> ParseCpuInfo(BufferedReader reader) throws IOException {
        ArrayList<ProcessorDetails> details = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            if (name.length() == 0) {
                continue;
            }
            ProcessorDetails processorDetails = new ProcessorDetails();
            processorDetails.processor_name = name;
            processorDetails.processor_value = line.substring(colon + 1).trim();
            details.add(processorDetails);
        }
        return details;
    }
}
