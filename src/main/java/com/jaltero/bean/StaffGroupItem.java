/*
 * Groups assignees, QC staff, machine links and assignee info as public fields that are read and
 * written directly; every list is null until assigned.
 */
package com.jaltero.bean;

import java.util.List;

public class StaffGroupItem {
//    关联的生产人员
    public List<Assignee> productionStaffs;

    //    关联的生产人员类型
    public int productionType;

    //    关联的质检人员
    public List<Assignee> qcStaffs;

    //    关联的质检人员类型
    public int qcType;

    //    关联的设备和生产人员
    public List<MachineItem> machineStaffs;

    public int outsourcing;

    public List<AssigneeInfoBean> assigneeInfobeans;

    public StaffGroupItem() {
        this.outsourcing = 0;
    }
}
