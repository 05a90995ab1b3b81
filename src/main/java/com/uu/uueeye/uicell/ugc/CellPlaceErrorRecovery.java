/*
 * Offers up to three correction choices (modify, not existing, add), each a clickable section with
 * its own divider line. The caller picks which ones appear through the boolean extras isShowError,
 * isShowNotExist and isShowAdd, and a missing extra hides that section. All three sections share
 * one click listener built from this activity. The close and back buttons each get a listener of
 * their own.
 */
package com.uu.uueeye.uicell.ugc;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellPlaceErrorRecovery extends UIActivity
{
    private RelativeLayout errorSection;
    private RelativeLayout notExistSection;
    private RelativeLayout addSection;
    private View errorSectionLine;
    private View notExistSectionLine;
    private View addSectionLine;
    /**
     * Created when the activity object is constructed, before onCreate, so it is ready when the
     * sections are wired.
     */
    private View.OnClickListener sectionClickListener = new ErrorRecoveryClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_recovery);

        RelativeLayout titleView = (RelativeLayout) findViewById(R.id.titled_footer_title);
        TextView tvTitle = (TextView) titleView.findViewById(R.id.titlebar_txt_Title);
        tvTitle.setText(getResources().getString(R.string.title_ugc_recovery));
        
        findViewById(R.id.titlebar_txt_Close).setOnClickListener(new RecoveryFinishClickListener(this));
        findViewById(R.id.back).setOnClickListener(new RecoveryExitClickListener(this));
        
        errorSection = (RelativeLayout) findViewById(R.id.section_modify);
        errorSection.setOnClickListener(sectionClickListener);
        // line0 is the divider paired with the modify section; each section is shown or hidden
        // together with its line.
        errorSectionLine = findViewById(R.id.line0);
        
        notExistSection = (RelativeLayout) findViewById(R.id.section_not_exist);
        notExistSection.setOnClickListener(sectionClickListener);
        notExistSectionLine = findViewById(R.id.line1);
        
        addSection = (RelativeLayout) findViewById(R.id.section_add);
        addSection.setOnClickListener(sectionClickListener);
        addSectionLine = findViewById(R.id.line2);
        
        boolean isShowError = getIntent().getBooleanExtra("isShowError", false);
        // GONE, not INVISIBLE, so a hidden section takes no space and leaves no stray divider line
        // behind.
        if (isShowError) {
            errorSection.setVisibility(View.VISIBLE);
            errorSectionLine.setVisibility(View.VISIBLE);
        }
        else {
            errorSection.setVisibility(View.GONE);
            errorSectionLine.setVisibility(View.GONE);
        }
        boolean isShowNotExist = getIntent().getBooleanExtra("isShowNotExist", false);
        if (isShowNotExist) {
            notExistSection.setVisibility(View.VISIBLE);
            notExistSectionLine.setVisibility(View.VISIBLE);
        }
        else {
            notExistSection.setVisibility(View.GONE);
            notExistSectionLine.setVisibility(View.GONE);
        }
        boolean isShowAdd= getIntent().getBooleanExtra("isShowAdd", false);
        if (isShowAdd) {
            addSection.setVisibility(View.VISIBLE);
            addSectionLine.setVisibility(View.VISIBLE);
        }
        else {
            addSection.setVisibility(View.GONE);
            addSectionLine.setVisibility(View.GONE);
        }
    }
}
