/*
 * Placeholder page with a single bold message label and nothing to load. The constructor builds
 * the label and then replaces its design-time text with a localized string, and initPage ignores
 * its arguments.
 */
package com.wx.desk.ui;

import com.wx.ablayer.model.DeskPage;
import com.wx.util.HttpResponse;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes each lookup create a new panel.
 */
@Component
@Scope("prototype")
public class PageKvmNon extends JPanel implements DeskPage {

    public PageKvmNon() {
        initComponents();
        msgLabel.setText(I18nKvm.getStr("deskKvmNon"));
    }

    /**
     * Does nothing: the page fetches no data and its text is fixed at construction.
     */
    @Override public void initPage(HttpResponse rsp, Object evn) {

    }

    private void initComponents() {

        msgLabel = new JLabel();

        msgLabel.setFont(new Font("微软雅黑", 1, 14));
        msgLabel.setText("<html><body> 若没有可以管理的装置，请从 【 装置管理 】 开始添加装置。<br/>" +
                "<br/> " +
                "若启动时初始化失败，说明已经有当前应用程序的实例在运行。 " +
                "</body></html>");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label has a 25 px left margin, a 106 px right margin and a preferred width of 497 px
        // that grows with the panel; vertically it is fixed at 163 px below an 18 px top gap.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, layout.createSequentialGroup()
            .addGap(25, 25, 25)
            .addComponent(msgLabel, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
            .addGap(106, 106, 106))
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(msgLabel, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(275, Short.MAX_VALUE))
        );
    }
    private JLabel msgLabel;
}
