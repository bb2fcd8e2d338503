/*
 * Shows download progress from the activity's shared SetupDataViewModel. When the download ends it
 * shows the language list, or a failure title if the download failed. A tap saves the code at the
 * same position in language_codes and starts MainActivity in a fresh task.
 */
package com.garmedor.italian5000wordswithpictures.vocabularies.language.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garmedor.italian5000wordswithpictures.Class.myTool
import com.garmedor.italian5000wordswithpictures.MainActivity
import com.garmedor.italian5000wordswithpictures.R
import com.garmedor.italian5000wordswithpictures.app_introductions.SetupDataViewModel

/**
 * The intro's last page: shows the data download, then the languages to learn in, or that the
 * download failed. Picking a language saves it and opens the start screen.
 */
class SetLanguageFragment : Fragment(R.layout.fragment_set_language) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the activity, so this page sees the same download state as
        // the rest of the intro.
        val setupDataViewModel = ViewModelProvider(requireActivity())[SetupDataViewModel::class.java]
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val progressDownload = view.findViewById<ProgressBar>(R.id.progressDownload)
        val lvLanguage = view.findViewById<ListView>(R.id.lvLanguage)
        // The codes must be in the same order as language_names, since a tapped position indexes
        // both arrays.
        val codes = resources.getStringArray(R.array.language_codes)

        lvLanguage.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            resources.getStringArray(R.array.language_names))
        lvLanguage.setOnItemClickListener { _, _, position, _ ->
            myTool(requireContext()).SetCodeNgonNgu(codes[position])
            val intent = Intent(requireContext(), MainActivity::class.java)
            // CLEAR_TASK removes the intro from the back stack, so Back does not return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }

        // Tied to the view's lifecycle, so both observers stop when the view is destroyed. On
        // observing, the latest value is delivered at once.
        setupDataViewModel.downloadProgress.observe(viewLifecycleOwner) { progressDownload.progress = it }
        setupDataViewModel.isDownloadFinished.observe(viewLifecycleOwner) { finished ->
            if (finished) {
                tvTitle.setText(R.string.choose_language)
                progressDownload.visibility = View.GONE
                lvLanguage.visibility = View.VISIBLE
            } else {
                // On failure the progress bar is hidden and the language list keeps whatever
                // visibility it had.
                tvTitle.setText(R.string.download_failed)
                progressDownload.visibility = View.GONE
            }
        }
    }
}
