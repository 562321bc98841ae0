package cn.briletia.share;

public interface ShareSender extends Sharer {
}
